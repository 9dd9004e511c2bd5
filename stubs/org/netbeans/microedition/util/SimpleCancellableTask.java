/*
 * Stand-in for NetBeans' MIDP component org.netbeans.microedition.util.SimpleCancellableTask,
 * which no registry serves: only what ContactsModify calls.
 */
package org.netbeans.microedition.util;

/**
 * A task that holds the Executable it runs.
 */
public class SimpleCancellableTask {

    private Executable executable;

    public void setExecutable(Executable executable) {
        this.executable = executable;
    }
}
