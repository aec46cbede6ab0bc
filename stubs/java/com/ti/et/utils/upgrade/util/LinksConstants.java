/*
 * Stand-in for the host program's link constants: the help links point at this machine.
 */
package com.ti.et.utils.upgrade.util;

public class LinksConstants {

    public static final String TI_KNOWLEDGE_BASE_ALL_APPS = "http://localhost/knowledge-base/";

    public static final String TI_EDUCATION_HOME = "http://localhost/education/";
}
