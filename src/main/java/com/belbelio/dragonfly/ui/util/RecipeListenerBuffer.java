package com.belbelio.dragonfly.ui.util;

/**
 * Writes the recipe failures into a report buffer, usually the file operation log shown at the
 * end of the wizard.
 */
public class RecipeListenerBuffer extends AbstractRecipeListener {
    private StringBuffer report;

    public RecipeListenerBuffer(StringBuffer report) {
        this.report = report;
    }

    protected void log(String message) {
        report.append(message).append("\n");
    }
}
