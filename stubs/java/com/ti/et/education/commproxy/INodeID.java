/*
 * Stand-in for the outside comm proxy library: written from how this program calls it.
 */
package com.ti.et.education.commproxy;

/**
 * Identifies a handheld connected to the computer.
 */
public interface INodeID {
}
