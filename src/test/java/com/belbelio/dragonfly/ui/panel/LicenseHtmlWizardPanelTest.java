package com.belbelio.dragonfly.ui.panel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbelio.dragonfly.ui.wizard.Wizard;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The licence gate as the wizard drives it: Next does not pass the licence panel until the
 * licence is accepted, and declining again closes the gate.
 */
public class LicenseHtmlWizardPanelTest {
    @Test
    public void nextPassesOnlyOnceAccepted() throws Exception {
        Wizard w = new Wizard();
        LicenseHtmlWizardPanel licence = new LicenseHtmlWizardPanel("Licence", "Read it",
                new ByteArrayInputStream("<html><body>Terms</body></html>".getBytes()), w);
        HtmlWizardPanel after = new HtmlWizardPanel("After", "", "<html><body>done</body></html>");
        w.addPanel(licence);
        w.addPanel(after);

        w.next();
        assertTrue(w.isCurrentPanel(licence));
        assertFalse(w.nextEnabled());
        w.next();
        assertTrue(w.isCurrentPanel(licence));

        licence.agr.doClick();
        assertTrue(w.nextEnabled());
        licence.dagr.doClick();
        assertFalse(w.nextEnabled());

        licence.agr.doClick();
        w.next();
        assertTrue(w.isCurrentPanel(after));
    }
}
