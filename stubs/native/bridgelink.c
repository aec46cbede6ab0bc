/*
 * Stand-in for the USB bridge library ("bridgelink") and the wireless access point (AP) behind
 * it. It implements the JNI methods of bridgelinkjni.BridgeLinkMessageIO and answers the bridge
 * protocol from a simulated AP kept in memory; no device is needed.
 *
 * Environment variable:
 *   BRIDGELINK_AP_SETTINGS  path of the AP settings file. The AP counts as plugged in (isUSBConnected
 *                           true) while that file exists: delete it to unplug, restore it to plug.
 *                           Unset means no AP is ever plugged in.
 *
 * Settings file: plain text, one "key=value" per line; blank lines and lines starting with '#'
 * are ignored; spaces around keys and values are dropped.
 *   hardware=<id>      GET_AP_INFO's 4th field: "Version ..." (first kind), "NavAP2..." (second),
 *                      "TINavAP3..." (third, dual band 2.4/5 GHz). "NA" in it means a US unit.
 *   mac=<aa:bb:cc:dd:ee:ff>  MAC of the AP (GET_AP_INFO reports it without the colons).
 *   firmware=<n.n.n.n> firmware version, reported by GET_BRIDGE_VERSION.
 *   cradle=<mac>,<battery>,<signal>   a cradle in radio range; battery and signal in percent
 *                      (0-100). The cradle reports signal in quarters, so the program shows it
 *                      rounded to a multiple of 4. Any number of lines.
 *   Optional, used only when the AP is first seen (or when mac= changes, i.e. another AP):
 *   name=<name>        network name without the TI-NAV-N- prefix (default: the MAC, which the
 *                      program takes as a not yet configured AP).
 *   country=<name>     AP country name, e.g. unitedStates, europe (default: unitedStates for a
 *                      US unit, else europe).
 *   channel=<n>        operating channel (default 11).
 *   device=<mac>,<type>,<name>   an entry of the AP's device list (type WPA2 for a cradle).
 * The file is re-read whenever it changes: cradle lines take effect at once, hardware= and
 * firmware= when their value changes. Everything else (mode, channel, country, name, WEP keys,
 * device list) lives in memory while the program runs and survives unplugging.
 *
 * Missing hardware=/mac=/firmware= fall back to "Version 2.0 NA", 02:00:00:00:00:01, 1.0.0.0.
 *
 * Cradles answer SEND_NSPIRE_MESSAGE and PING only when in range and on the device list; else
 * SEND_NSPIRE_MESSAGE gets no answer and PING answers "PING error,timeout" after its timeout.
 * In mode 7 the AP pushes "NEW_DEVICE <mac>" once (per SET_AP_MODE,7) for each cradle in range
 * that is not on the list, on the handle of the latest request other than PING or
 * SEND_NSPIRE_MESSAGE, when that handle is read with nothing else waiting.
 *
 * Firmware: a file sent with file_create / file_data / file_end (CRC-32 checked) must hold a
 * text line "version=<n.n.n.n>". UPDATE_FIRMWARE then acknowledges, drops the USB link for about
 * 4 seconds and comes back reporting that version in GET_BRIDGE_VERSION.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <ctype.h>
#include <time.h>
#include <sys/stat.h>

#define ENV_NAME "BRIDGELINK_AP_SETTINGS"
#define NAME_PREFIX "TI-NAV-N-"
#define MAC_LEN 17
#define MAX_DEVICES 64
#define MAX_CRADLES 64
#define MAX_FIRMWARE (64L * 1024 * 1024)
#define REBOOT_MS 4000
#define FALLBACK_REBOOT_DELAY_MS 1000

typedef struct msg { struct msg *next; long long ready; int reboot; size_t len; char data[]; } msg;
typedef struct handle { struct handle *next; jlong id; msg *head, *tail; } handle;
typedef struct { char mac[MAC_LEN + 1], type[8], name[260]; } device;
typedef struct { char mac[MAC_LEN + 1]; int battery, signal, led; } cradle;

static const char *COUNTRIES[] = { "asia", "australia", "canada", "denmark", "europe", "finland",
    "france", "germany", "italy", "mexico", "netherlands", "newZealand", "norway", "southAmerica",
    "spain", "sweden", "switzerland", "unitedKingdom", "unitedStates" };
#define NCOUNTRIES ((int) (sizeof COUNTRIES / sizeof *COUNTRIES))

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv;
static pthread_once_t once = PTHREAD_ONCE_INIT;

static struct {
    handle *handles; jlong next_id, push_to;
    int seen_file, initialised, connected, warned;
    struct stat st; char file_hw[128], file_fw[64];
    char hw[128], mac[MAC_LEN + 1], baremac[MAC_LEN + 1], fw[64], name[64], country[32], wep[4][80];
    int mode, channel, ndev, ncr, nann;
    device dev[MAX_DEVICES]; cradle cr[MAX_CRADLES]; char announced[MAX_CRADLES][MAC_LEN + 1];
    char fname[256], fversion[64], pending_fw[64]; unsigned char *fdata; size_t flen, fcap;
    int fopen_, fverified; long long reboot_at, reboot_end;
} ap = { .next_id = 100 };

static void init_once(void) {
    pthread_condattr_t a;
    pthread_condattr_init(&a);
    pthread_condattr_setclock(&a, CLOCK_MONOTONIC);
    pthread_cond_init(&cv, &a);
}

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (long long) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* ---- small helpers ---- */
static char *trim(char *s) {
    while (isspace((unsigned char) *s)) s++;
    size_t n = strlen(s);
    while (n > 0 && isspace((unsigned char) s[n - 1])) s[--n] = 0;
    return s;
}

/* Splits s at commas into at most max trimmed fields; the last one keeps any further commas. */
static int split(char *s, char **f, int max) {
    int n = 0;
    while (n < max) {
        char *c = (n == max - 1) ? NULL : strchr(s, ',');
        if (c) *c = 0;
        f[n++] = trim(s);
        if (!c) break;
        s = c + 1;
    }
    return n;
}

static int valid_mac(const char *m) {
    if (strlen(m) != MAC_LEN) return 0;
    for (int i = 0; i < MAC_LEN; i++)
        if (i % 3 == 2 ? m[i] != ':' : !isxdigit((unsigned char) m[i])) return 0;
    return 1;
}

static int valid_version(const char *v) {
    if (!isdigit((unsigned char) *v)) return 0;
    for (; *v; v++) if (!isdigit((unsigned char) *v) && *v != '.') return 0;
    return 1;
}

static int parse_int(const char *s, int *out) {
    char *end;
    long v = strtol(s, &end, 10);
    if (*s == 0 || *end != 0) return 0;
    *out = (int) v;
    return 1;
}

/* Device names: 1 to 64 characters (UTF-8), no comma (it would split the reply fields). */
static int valid_name(const char *s) {
    int chars = 0;
    for (const unsigned char *p = (const unsigned char *) s; *p; p++) if ((*p & 0xC0) != 0x80) chars++;
    return chars >= 1 && chars <= 64 && strlen(s) < sizeof ap.dev[0].name && !strchr(s, ',');
}

static uint32_t crc32_of(const unsigned char *p, size_t n) {
    static uint32_t table[256];
    if (!table[1])
        for (uint32_t i = 0; i < 256; i++) {
            uint32_t c = i;
            for (int k = 0; k < 8; k++) c = (c & 1) ? 0xEDB88320u ^ (c >> 1) : c >> 1;
            table[i] = c;
        }
    uint32_t c = 0xFFFFFFFFu;
    while (n--) c = table[(c ^ *p++) & 0xFF] ^ (c >> 8);
    return c ^ 0xFFFFFFFFu;
}

/* ---- AP state ---- */
static int is_us(void) { return strstr(ap.hw, "NA") != NULL; }

/* Channels the AP offers: 1-11, plus 5 GHz ones for the dual band kind, by country. */
static int valid_channels(int *out) {
    static const int wide[] = { 36, 40, 44, 48, 52, 56, 60, 64, 149, 153, 157, 161, 165 };
    static const int eu[] = { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 140 };
    int n = 0;
    for (int c = 1; c <= 11; c++) out[n++] = c;
    if (strncmp(ap.hw, "TINavAP3", 8) == 0) {
        const char *c = ap.country;
        int american = !strcmp(c, "unitedStates") || !strcmp(c, "canada") || !strcmp(c, "mexico")
            || !strcmp(c, "southAmerica") || !strcmp(c, "asia") || !strcmp(c, "australia") || !strcmp(c, "newZealand");
        const int *l = american ? wide : eu;
        int ln = american ? (int) (sizeof wide / sizeof *wide) : (int) (sizeof eu / sizeof *eu);
        for (int i = 0; i < ln; i++) out[n++] = l[i];
    }
    return n;
}

static int channel_valid(int ch) {
    int l[64], n = valid_channels(l);
    for (int i = 0; i < n; i++) if (l[i] == ch) return 1;
    return 0;
}

static void fix_channel(void) {
    if (!channel_valid(ap.channel)) ap.channel = channel_valid(11) ? 11 : 1;
}

static device *find_device(const char *mac) {
    for (int i = 0; i < ap.ndev; i++) if (!strcasecmp(ap.dev[i].mac, mac)) return &ap.dev[i];
    return NULL;
}

static cradle *find_cradle(const char *mac) {
    for (int i = 0; i < ap.ncr; i++) if (!strcasecmp(ap.cr[i].mac, mac)) return &ap.cr[i];
    return NULL;
}

/* A cradle answers only when it is in range (settings file) and listed on the AP. */
static cradle *reachable(const char *mac) {
    return find_device(mac) ? find_cradle(mac) : NULL;
}

static int add_device(const char *mac, const char *type, const char *name) {
    device *d = find_device(mac);
    if (!d) {
        if (ap.ndev >= MAX_DEVICES) return 0;
        d = &ap.dev[ap.ndev++];
    }
    snprintf(d->mac, sizeof d->mac, "%s", mac);
    snprintf(d->type, sizeof d->type, "%s", strcasecmp(type, "WEP") ? "WPA2" : "WEP");
    snprintf(d->name, sizeof d->name, "%s", name);
    return 1;
}

static void reset_transfer(void) {
    free(ap.fdata);
    ap.fdata = NULL;
    ap.flen = ap.fcap = 0;
    ap.fopen_ = ap.fverified = 0;
    ap.fname[0] = ap.fversion[0] = 0;
}

/* ---- settings file ---- */
static void load_settings(const char *path) {
    FILE *f = fopen(path, "r");
    if (!f) return;
    char line[1024], hw[128] = "", mac[MAC_LEN + 1] = "", fw[64] = "", name[64] = "", country[32] = "";
    int channel = 0, ncr = 0, ndev = 0, lineno = 0;
    cradle cr[MAX_CRADLES];
    device dev[MAX_DEVICES];
    while (fgets(line, sizeof line, f)) {
        lineno++;
        char *s = trim(line), *eq = strchr(s, '=');
        if (!*s || *s == '#') continue;
        if (!eq) { fprintf(stderr, "bridgelink: %s:%d: no '=', line ignored\n", path, lineno); continue; }
        *eq = 0;
        char *key = trim(s), *val = trim(eq + 1), *fl[4];
        int ok = 1;
        if (!strcmp(key, "hardware")) ok = *val && !strchr(val, ',') && snprintf(hw, sizeof hw, "%s", val) < (int) sizeof hw;
        else if (!strcmp(key, "mac")) ok = valid_mac(val) && snprintf(mac, sizeof mac, "%s", val) > 0;
        else if (!strcmp(key, "firmware")) ok = valid_version(val) && snprintf(fw, sizeof fw, "%s", val) < (int) sizeof fw;
        else if (!strcmp(key, "name")) ok = *val && !strchr(val, ',') && strlen(NAME_PREFIX) + strlen(val) <= 32 && snprintf(name, sizeof name, "%s", val) > 0;
        else if (!strcmp(key, "channel")) ok = parse_int(val, &channel);
        else if (!strcmp(key, "country")) {
            ok = 0;
            for (int i = 0; i < NCOUNTRIES; i++) if (!strcasecmp(val, COUNTRIES[i])) { snprintf(country, sizeof country, "%s", COUNTRIES[i]); ok = 1; }
        } else if (!strcmp(key, "cradle")) {
            int b, g;
            ok = split(val, fl, 3) == 3 && valid_mac(fl[0]) && parse_int(fl[1], &b) && parse_int(fl[2], &g) && ncr < MAX_CRADLES;
            if (ok) {
                cradle *c = &cr[ncr++];
                snprintf(c->mac, sizeof c->mac, "%s", fl[0]);
                c->battery = b < 0 ? 0 : b > 100 ? 100 : b;
                c->signal = g < 0 ? 0 : g > 100 ? 100 : g;
                cradle *old = find_cradle(fl[0]);
                c->led = old ? old->led : 0;
            }
        } else if (!strcmp(key, "device")) {
            ok = split(val, fl, 3) == 3 && valid_mac(fl[0]) && (!strcasecmp(fl[1], "WPA2") || !strcasecmp(fl[1], "WEP"))
                && valid_name(fl[2]) && ndev < MAX_DEVICES;
            if (ok) {
                snprintf(dev[ndev].mac, sizeof dev[ndev].mac, "%s", fl[0]);
                snprintf(dev[ndev].type, sizeof dev[ndev].type, "%s", fl[1]);
                snprintf(dev[ndev].name, sizeof dev[ndev].name, "%s", fl[2]);
                ndev++;
            }
        } else ok = 0;
        if (!ok) fprintf(stderr, "bridgelink: %s:%d: bad or unknown '%s' line ignored\n", path, lineno, key);
    }
    fclose(f);
    if (!*hw) snprintf(hw, sizeof hw, "%s", "Version 2.0 NA");
    if (!*mac) snprintf(mac, sizeof mac, "%s", "02:00:00:00:00:01");
    if (!*fw) snprintf(fw, sizeof fw, "%s", "1.0.0.0");

    if (!ap.initialised || strcasecmp(mac, ap.mac)) {
        /* First sight of this AP: its configuration starts from the file. */
        snprintf(ap.hw, sizeof ap.hw, "%s", hw);
        snprintf(ap.mac, sizeof ap.mac, "%s", mac);
        /* The AP reports its own MAC without separators */
        int n = 0;
        for (const char *p = mac; *p; p++) if (*p != ':') ap.baremac[n++] = *p;
        ap.baremac[n] = 0;
        snprintf(ap.fw, sizeof ap.fw, "%s", fw);
        snprintf(ap.name, sizeof ap.name, "%s%s", NAME_PREFIX, *name ? name : ap.baremac);
        snprintf(ap.country, sizeof ap.country, "%s", *country ? country : is_us() ? "unitedStates" : "europe");
        ap.channel = channel ? channel : 11;
        fix_channel();
        ap.mode = 3;
        unsigned b[6];
        sscanf(mac, "%x:%x:%x:%x:%x:%x", &b[0], &b[1], &b[2], &b[3], &b[4], &b[5]);
        for (int k = 0; k < 4; k++)
            snprintf(ap.wep[k], sizeof ap.wep[k], "%02X%02X%02X%02X%02X", (b[1] + k + 1) & 0xFF, b[2], b[3], b[4], b[5]);
        memcpy(ap.dev, dev, sizeof dev[0] * ndev);
        ap.ndev = ndev;
        ap.nann = 0;
        reset_transfer();
        ap.reboot_at = ap.reboot_end = 0;
        ap.initialised = 1;
    } else {
        if (strcmp(hw, ap.file_hw)) { snprintf(ap.hw, sizeof ap.hw, "%s", hw); fix_channel(); }
        if (strcmp(fw, ap.file_fw)) snprintf(ap.fw, sizeof ap.fw, "%s", fw);
    }
    snprintf(ap.file_hw, sizeof ap.file_hw, "%s", hw);
    snprintf(ap.file_fw, sizeof ap.file_fw, "%s", fw);
    memcpy(ap.cr, cr, sizeof cr[0] * ncr);
    ap.ncr = ncr;
}

static void drop_queue(handle *h) {
    while (h->head) { msg *m = h->head; h->head = m->next; free(m); }
    h->tail = NULL;
}

/* Called with the lock held by every entry point: follows the settings file and the reboot. */
static void refresh(void) {
    const char *path = getenv(ENV_NAME);
    long long t = now_ms();
    struct stat st;
    if (!path && !ap.warned) {
        ap.warned = 1;
        fprintf(stderr, "bridgelink: %s is not set, so no access point is plugged in\n", ENV_NAME);
    }
    if (ap.reboot_end && t >= ap.reboot_end) {
        snprintf(ap.fw, sizeof ap.fw, "%s", ap.pending_fw);
        ap.reboot_at = ap.reboot_end = 0;
        reset_transfer(); /* the received file is gone after the restart */
    }
    int exists = path && stat(path, &st) == 0 && S_ISREG(st.st_mode);
    if (exists && (!ap.seen_file || st.st_ino != ap.st.st_ino || st.st_size != ap.st.st_size
                   || st.st_mtim.tv_sec != ap.st.st_mtim.tv_sec || st.st_mtim.tv_nsec != ap.st.st_mtim.tv_nsec)) {
        ap.st = st;
        ap.seen_file = 1;
        load_settings(path);
    }
    if (!exists) ap.seen_file = 0;
    int up = exists && ap.initialised && !(ap.reboot_at && t >= ap.reboot_at);
    if (up != ap.connected) {
        /* The link went up or down: whatever was in flight is lost. */
        for (handle *h = ap.handles; h; h = h->next) drop_queue(h);
        if (ap.fopen_) reset_transfer();
        ap.connected = up;
    }
}

static handle *find_handle(jlong id) {
    for (handle *h = ap.handles; h; h = h->next) if (h->id == id) return h;
    return NULL;
}

static void enqueue(handle *h, long long delay, int reboot, const char *fmt, ...) {
    char buf[2048];
    va_list a;
    va_start(a, fmt);
    int n = vsnprintf(buf, sizeof buf, fmt, a);
    va_end(a);
    if (n < 0) return;
    if (n >= (int) sizeof buf) n = sizeof buf - 1;
    msg *m = malloc(sizeof *m + n);
    if (!m) return;
    m->next = NULL;
    m->ready = now_ms() + delay;
    m->reboot = reboot;
    m->len = n;
    memcpy(m->data, buf, n);
    if (h->tail) h->tail->next = m; else h->head = m;
    h->tail = m;
}
#define reply(h, ...) enqueue(h, 0, 0, __VA_ARGS__)

/* ---- requests ---- */
static void file_data(handle *h, const char *buf, size_t len) {
    char prefix[300];
    int n = snprintf(prefix, sizeof prefix, "file_data, %s,", ap.fname);
    if (!ap.fopen_ || len < (size_t) n || memcmp(buf, prefix, n)) { reply(h, "file_data error"); return; }
    size_t add = len - n;
    if (ap.flen + add > (size_t) MAX_FIRMWARE) { reset_transfer(); reply(h, "file_data error"); return; }
    if (ap.flen + add > ap.fcap) {
        size_t cap = ap.fcap ? ap.fcap * 2 : 65536;
        while (cap < ap.flen + add) cap *= 2;
        unsigned char *p = realloc(ap.fdata, cap);
        if (!p) { reset_transfer(); reply(h, "file_data error"); return; }
        ap.fdata = p;
        ap.fcap = cap;
    }
    memcpy(ap.fdata + ap.flen, buf + n, add);
    ap.flen += add;
    reply(h, "file_data ok,%zu", ap.flen);
}

/* The firmware version is the text of a "version=" line in the received file. */
static void firmware_version(void) {
    ap.fversion[0] = 0;
    for (size_t i = 0; i + 8 < ap.flen; i++) {
        if ((i == 0 || ap.fdata[i - 1] == '\n') && !memcmp(ap.fdata + i, "version=", 8)) {
            size_t j = i + 8, k = 0;
            while (j < ap.flen && k < sizeof ap.fversion - 1 && (isdigit(ap.fdata[j]) || ap.fdata[j] == '.')) ap.fversion[k++] = ap.fdata[j++];
            ap.fversion[k] = 0;
            if (!valid_version(ap.fversion)) ap.fversion[0] = 0;
            return;
        }
    }
}

/* s is one request as text: NAME[,param...]. The params are split again per message as needed. */
static void handle_request(handle *h, char *s) {
    char *f[4], *args = strchr(s, ',');
    if (args) *args++ = 0; else args = s + strlen(s);
    char *cmd = trim(s), *tmp = malloc(2 * strlen(args) + 2);
    if (!tmp) return;
    char *rest = trim(strcpy(tmp + strlen(args) + 1, args)); /* all params as one trimmed string */
#define SPLIT(max) split(strcpy(tmp, args), f, max)
    int n = *rest ? SPLIT(4) : 0, v, k;
#define IS(x) (!strcasecmp(cmd, x))
    if (!IS("PING") && !IS("SEND_NSPIRE_MESSAGE")) ap.push_to = h->id;

    if (IS("GET_BRIDGE_VERSION")) reply(h, "GET_BRIDGE_VERSION %s", ap.fw);
    else if (IS("GET_AP_INFO")) reply(h, "GET_AP_INFO CONNECTED,%s,%s,%s", ap.name, ap.baremac, ap.hw);
    else if (IS("GET_AP_MODE")) reply(h, "GET_AP_MODE %d", ap.mode);
    else if (IS("SET_AP_MODE")) {
        if (n == 1 && parse_int(f[0], &v) && (v == 1 || v == 2 || v == 3 || v == 4 || v == 7)) {
            ap.mode = v;
            if (v == 7) ap.nann = 0; /* announce the cradles in range again */
            reply(h, "SET_AP_MODE ok");
        } else reply(h, "SET_AP_MODE error");
    } else if (IS("GET_AP_CHANNEL")) reply(h, "GET_AP_CHANNEL %d", ap.channel);
    else if (IS("SET_AP_CHANNEL")) {
        if (n == 1 && parse_int(f[0], &v) && channel_valid(v)) { ap.channel = v; reply(h, "SET_AP_CHANNEL ok"); }
        else reply(h, "SET_AP_CHANNEL error");
    } else if (IS("GET_AP_VALID_CHANNELS")) {
        int l[64], c = valid_channels(l);
        for (int i = 0; i < c; i++) reply(h, "%d", l[i]);
        reply(h, "GET_AP_VALID_CHANNELS end");
    } else if (IS("GET_AP_COUNTRY")) reply(h, "GET_AP_COUNTRY %s", ap.country);
    else if (IS("SET_AP_COUNTRY")) {
        const char *c = NULL;
        for (int i = 0; n == 1 && i < NCOUNTRIES; i++) if (!strcasecmp(f[0], COUNTRIES[i])) c = COUNTRIES[i];
        if (c && (!is_us() || !strcmp(c, "unitedStates"))) {
            snprintf(ap.country, sizeof ap.country, "%s", c);
            fix_channel();
            reply(h, "SET_AP_COUNTRY ok");
        } else reply(h, "SET_AP_COUNTRY error");
    } else if (IS("UPDATE_AP_NAME")) {
        if (*rest && !strchr(rest, ',') && strlen(NAME_PREFIX) + strlen(rest) <= 32) {
            snprintf(ap.name, sizeof ap.name, "%s%s", NAME_PREFIX, rest);
            reply(h, "UPDATE_AP_NAME ok");
        } else reply(h, "UPDATE_AP_NAME error");
    } else if (IS("GET_WEP_KEY")) {
        if (n == 1 && parse_int(f[0], &k) && k >= 1 && k <= 4) reply(h, "GET_WEP_KEY %s", ap.wep[k - 1]);
        else reply(h, "GET_WEP_KEY error");
    } else if (IS("SET_WEP_KEY")) {
        n = SPLIT(2);
        if (n == 2 && parse_int(f[0], &k) && k >= 1 && k <= 4 && *f[1] && !strchr(f[1], ',') && strlen(f[1]) < sizeof ap.wep[0]) {
            snprintf(ap.wep[k - 1], sizeof ap.wep[0], "%s", f[1]);
            reply(h, "SET_WEP_KEY ok");
        } else reply(h, "SET_WEP_KEY error");
    } else if (IS("CLEAR_DEVICE_LIST")) { ap.ndev = 0; reply(h, "CLEAR_DEVICE_LIST ok"); }
    else if (IS("ADD_DEVICE")) {
        n = SPLIT(3);
        if (n == 3 && valid_mac(f[0]) && (!strcasecmp(f[1], "WPA2") || !strcasecmp(f[1], "WEP")) && valid_name(f[2])
            && add_device(f[0], f[1], f[2])) reply(h, "ADD_DEVICE ok");
        else reply(h, "ADD_DEVICE error");
    } else if (IS("REMOVE_DEVICE")) {
        device *d = n == 1 ? find_device(f[0]) : NULL;
        if (d) { memmove(d, d + 1, (char *) (ap.dev + ap.ndev) - (char *) (d + 1)); ap.ndev--; reply(h, "REMOVE_DEVICE ok"); }
        else reply(h, "REMOVE_DEVICE error");
    } else if (IS("SET_DEVICE_NAME")) {
        n = SPLIT(2);
        device *d = n == 2 ? find_device(f[0]) : NULL;
        if (d && valid_name(f[1])) { snprintf(d->name, sizeof d->name, "%s", f[1]); reply(h, "SET_DEVICE_NAME ok"); }
        else reply(h, "SET_DEVICE_NAME error");
    } else if (IS("GET_DEVICE_LIST")) {
        for (int i = 0; i < ap.ndev; i++) reply(h, "GET_DEVICE_LIST %s,%s,%s", ap.dev[i].mac, ap.dev[i].type, ap.dev[i].name);
        reply(h, "GET_DEVICE_LIST end");
    } else if (IS("GET_DEVICE_INFO")) {
        /* mac, IP (not known to this stand-in, left empty), type, name */
        device *d = n == 1 ? find_device(f[0]) : NULL;
        if (d) reply(h, "GET_DEVICE_INFO %s,,%s,%s", d->mac, d->type, d->name);
        else reply(h, "GET_DEVICE_INFO error");
    } else if (IS("SEND_NSPIRE_MESSAGE")) {
        n = SPLIT(3);
        cradle *c;
        if (n < 2 || !valid_mac(f[0]) || !parse_int(f[1], &v)) reply(h, "SEND_NSPIRE_MESSAGE error,request");
        else if ((c = reachable(f[0])) != NULL) { /* otherwise the cradle never answers */
            if (v == 2) c->led = n == 3 && strtoul(f[2], NULL, 16) != 0;
            if (v >= 0 && v <= 2) /* status word: signal in quarters, battery %, identify LED */
                reply(h, "SEND_NSPIRE_MESSAGE %s,%d,%08X%08X%08X", f[0], v, (c->signal + 2) / 4, c->battery, c->led);
            else reply(h, "SEND_NSPIRE_MESSAGE error,%d", v);
        }
    } else if (IS("PING")) {
        /* PING,<mac>,<id>,<timeout ms>: a failed ping answers once its timeout has passed */
        int timeout = 0;
        if (n != 3 || !valid_mac(f[0]) || !parse_int(f[2], &timeout)) reply(h, "PING error,request");
        else if (reachable(f[0])) reply(h, "PING ok");
        else enqueue(h, timeout < 0 ? 0 : timeout > 2000 ? 2000 : timeout, 0, "PING error,timeout");
    } else if (IS("RESTART_AP")) enqueue(h, 1000, 0, "RESTART_AP ok");
    else if (IS("RADIUS_SERVER")) {
        if (n == 1 && (!strcasecmp(f[0], "start") || !strcasecmp(f[0], "stop") || !strcasecmp(f[0], "restart")))
            reply(h, "RADIUS_SERVER ok");
        else reply(h, "RADIUS_SERVER error");
    } else if (IS("UPDATE_FIRMWARE")) {
        if (ap.fverified && ap.fversion[0] && !ap.reboot_at) {
            snprintf(ap.pending_fw, sizeof ap.pending_fw, "%s", ap.fversion);
            ap.reboot_at = now_ms() + FALLBACK_REBOOT_DELAY_MS; /* or as soon as the ack is read */
            ap.reboot_end = ap.reboot_at + REBOOT_MS;
            enqueue(h, 0, 1, "UPDATE_FIRMWARE ok");
        } else reply(h, "UPDATE_FIRMWARE error");
    } else if (IS("file_create")) {
        reset_transfer();
        if (*rest && strlen(rest) < 200) {
            snprintf(ap.fname, sizeof ap.fname, "%s", rest);
            ap.fopen_ = 1;
            reply(h, "file_create ok");
        } else reply(h, "file_create error");
    } else if (IS("file_end")) {
        n = SPLIT(2);
        if (ap.fopen_ && n == 2 && !strcmp(f[0], ap.fname)) {
            uint32_t crc = crc32_of(ap.fdata, ap.flen);
            char *end;
            unsigned long sent = strtoul(f[1], &end, 16);
            ap.fopen_ = 0;
            if (*f[1] && !*end && sent == crc) {
                ap.fverified = 1;
                firmware_version();
                reply(h, "file_end ok,%x", crc);
            } else { reset_transfer(); reply(h, "file_end error,crc"); }
        } else reply(h, "file_end error");
    } else if (IS("help")) {
        reply(h, "help GET_BRIDGE_VERSION,GET_AP_INFO,GET_AP_MODE,SET_AP_MODE,GET_AP_CHANNEL,SET_AP_CHANNEL,"
              "GET_AP_VALID_CHANNELS,GET_AP_COUNTRY,SET_AP_COUNTRY,UPDATE_AP_NAME,GET_WEP_KEY,SET_WEP_KEY,"
              "CLEAR_DEVICE_LIST,ADD_DEVICE,REMOVE_DEVICE,SET_DEVICE_NAME,GET_DEVICE_LIST,GET_DEVICE_INFO,"
              "SEND_NSPIRE_MESSAGE,PING,RESTART_AP,RADIUS_SERVER,UPDATE_FIRMWARE,file_create,file_data,file_end");
    } else reply(h, "%s error", cmd); /* includes GET/SET_SNMP_VALUE: no SNMP agent here */
#undef IS
#undef SPLIT
    free(tmp);
}

/* Next unasked NEW_DEVICE while detecting associated cradles (mode 7). */
static const char *next_new_device(void) {
    for (int i = 0; i < ap.ncr; i++) {
        int done = find_device(ap.cr[i].mac) != NULL;
        for (int j = 0; !done && j < ap.nann; j++) done = !strcasecmp(ap.announced[j], ap.cr[i].mac);
        if (!done && ap.nann < MAX_CRADLES) {
            snprintf(ap.announced[ap.nann], sizeof ap.announced[0], "%s", ap.cr[i].mac);
            return ap.announced[ap.nann++];
        }
    }
    return NULL;
}

/* ---- JNI ---- */
#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_ti_eps_networkmanager_bridgelinkjni_BridgeLinkMessageIO_##name

static jlong open_handle(void) {
    pthread_once(&once, init_once);
    handle *h = calloc(1, sizeof *h);
    if (!h) return 0;
    pthread_mutex_lock(&mu);
    h->id = ++ap.next_id;
    h->next = ap.handles;
    ap.handles = h;
    refresh();
    pthread_mutex_unlock(&mu);
    return h->id;
}

JNI(jlong, openCmdMessageIO)(JNIEnv *env, jclass cls) { (void) env; (void) cls; return open_handle(); }

/* Nothing in the program uses the server pipe; it is a handle like the command one. */
JNI(jlong, openNetMessageIO)(JNIEnv *env, jclass cls) { (void) env; (void) cls; return open_handle(); }

JNI(void, closeCmdMessageIO)(JNIEnv *env, jclass cls, jlong id) {
    (void) env; (void) cls;
    pthread_once(&once, init_once);
    pthread_mutex_lock(&mu);
    for (handle **p = &ap.handles; *p; p = &(*p)->next) {
        if ((*p)->id == id) {
            handle *h = *p;
            *p = h->next;
            drop_queue(h);
            free(h);
            break;
        }
    }
    if (ap.push_to == id) ap.push_to = 0;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mu);
}

JNI(jboolean, isUSBConnected)(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    pthread_once(&once, init_once);
    pthread_mutex_lock(&mu);
    refresh();
    int up = ap.connected;
    pthread_mutex_unlock(&mu);
    return up ? JNI_TRUE : JNI_FALSE;
}

JNI(jboolean, writeMessage)(JNIEnv *env, jclass cls, jlong id, jbyteArray message, jint timeout) {
    (void) cls; (void) timeout;
    if (!message) return JNI_FALSE;
    pthread_once(&once, init_once);
    jsize len = (*env)->GetArrayLength(env, message);
    char *buf = malloc((size_t) len + 1);
    if (!buf) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, message, 0, len, (jbyte *) buf);
    buf[len] = 0;
    pthread_mutex_lock(&mu);
    refresh();
    handle *h = find_handle(id);
    int ok = h && ap.connected;
    if (ok) {
        if (len >= 10 && !memcmp(buf, "file_data,", 10)) {
            ap.push_to = h->id;
            file_data(h, buf, (size_t) len); /* binary: the byte count, not strlen */
        } else handle_request(h, buf);
        pthread_cond_broadcast(&cv);
    }
    pthread_mutex_unlock(&mu);
    free(buf);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNI(jbyteArray, readMessage)(JNIEnv *env, jclass cls, jlong id, jint timeout) {
    (void) cls;
    pthread_once(&once, init_once);
    long long deadline = now_ms() + (timeout > 0 ? timeout : 0);
    char *out = NULL;
    size_t len = 0;
    int known = 1;
    pthread_mutex_lock(&mu);
    for (;;) {
        refresh();
        handle *h = find_handle(id);
        long long t = now_ms();
        if (!h) { known = 0; break; }
        if (h->head && h->head->ready <= t) {
            msg *m = h->head;
            h->head = m->next;
            if (!h->head) h->tail = NULL;
            if (m->reboot && ap.reboot_at) { ap.reboot_at = t; ap.reboot_end = t + REBOOT_MS; }
            len = m->len;
            out = malloc(len ? len : 1);
            if (out) memcpy(out, m->data, len);
            free(m);
            break;
        }
        const char *mac;
        if (!h->head && ap.connected && ap.mode == 7 && ap.push_to == id && (mac = next_new_device()) != NULL) {
            char buf[64];
            len = (size_t) snprintf(buf, sizeof buf, "NEW_DEVICE %s", mac);
            out = malloc(len);
            if (out) memcpy(out, buf, len);
            break;
        }
        if (t >= deadline) break;
        long long wake = deadline;
        if (h->head && h->head->ready < wake) wake = h->head->ready;
        struct timespec ts = { (time_t) (wake / 1000), (long) (wake % 1000) * 1000000L };
        pthread_cond_timedwait(&cv, &mu, &ts);
    }
    pthread_mutex_unlock(&mu);
    if (!known) return NULL;
    jbyteArray arr = (*env)->NewByteArray(env, out ? (jsize) len : 0);
    if (arr && out && len) (*env)->SetByteArrayRegion(env, arr, 0, (jsize) len, (const jbyte *) out);
    free(out);
    return arr;
}
