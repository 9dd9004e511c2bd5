/*
 * Stand-in for NetBeans' MIDP component org.netbeans.microedition.util.Executable, which no
 * registry serves: only what ContactsModify calls.
 */
package org.netbeans.microedition.util;

/**
 * Work that a task runs.
 */
public interface Executable {

    void execute() throws Exception;
}
