package com.belbelio.dragonfly.ui.util;

import com.belbelio.dragonfly.ifile.copy.ICopyListener;
import com.belbelio.dragonfly.ifile.copy.IDeleteListener;

/**
 * Listens to the copies and deletions of an operation and keeps a report of them.
 */
public interface FileOperationLogger extends ICopyListener, IDeleteListener {
    StringBuffer getReport();

    boolean isErrorFree();
}
