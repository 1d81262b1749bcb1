package com.belbelio.dragonfly.wh.tool;

import com.belbelio.dragonfly.ifile.IFile;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A tool that is configured through setters and then run once through execute.
 */
public interface ExecutableTool
{
    /**
     * Execute this tool.
     * @throws IOException for IO errors
     * @throws ToolException allows for more descriptive exceptions about failures using or during the use of this tool
     */
    void execute() throws IOException, ToolException;

    void setOutputStream(PrintStream os);
    String getOutput();
    
    /**
     * Carries tool failures in place of a plain IOException.
     */
    @SuppressWarnings("serial")
    public static class ToolException extends Exception
    {
        public ToolException()
        {
        }
        public ToolException(String message)
        {
            super(message);
        }
        public ToolException(Exception e)
        {
            super(e);
        }
    }
    
    @SuppressWarnings("serial")
    public static class ChecksumException extends ToolException
    {
        private File file = null;
        /**
         * Keeps only the path of f, so f must not be null.
         */
        public ChecksumException(String message, IFile f)
        {
            super(message);
            this.file = f.getPath();
        }
        public ChecksumException(String message, File f)
        {
            super(message);
            this.file = f;
        }
        public File getFile()
        {
            return this.file;
        }
    }    
}
