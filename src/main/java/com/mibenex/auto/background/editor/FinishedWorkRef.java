/*
 * Holds one final reference to a FinishedWork screen.
 */
package com.mibenex.auto.background.editor;

class FinishedWorkRef {
    final FinishedWork work;

    FinishedWorkRef(FinishedWork work) {
        this.work = work;
    }
}
