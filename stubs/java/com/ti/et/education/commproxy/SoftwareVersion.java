/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy;

/**
 * A dotted version number such as 2.1.0.17, compared part by part; a missing part counts as 0.
 */
public class SoftwareVersion implements Comparable<SoftwareVersion> {

    private final int[] parts;

    /**
     * @throws NumberFormatException when a part is not a number
     */
    public SoftwareVersion(String version) {
        String[] texts = version.trim().split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            parts[i] = Integer.parseInt(texts[i].trim());
        }
    }

    public int compareTo(SoftwareVersion other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int mine = (i < parts.length) ? parts[i] : 0;
            int theirs = (i < other.parts.length) ? other.parts[i] : 0;
            if (mine != theirs) {
                return (mine < theirs) ? -1 : 1;
            }
        }
        return 0;
    }
}
