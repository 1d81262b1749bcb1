package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.panel.TargetWizardPanel;
import com.belbelio.dragonfly.ui.wizard.Wizard;
import com.belbelio.dragonfly.wh.AbstractPrimitivesFactory;
import com.belbelio.dragonfly.wh.primitives.CNVR;
import com.belbelio.dragonfly.wh.primitives.Component;
import com.belbelio.dragonfly.wh.primitives.Primitives;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Represents a wizard to create an environment.
 * Encapsulates the select location panel, plus
 * the sequence of panels needed to configure a set of CNVRs
 *
 * This is a UI-only wizard which only creates warehouses but does not
 * fill them with actual releases.
 *
 */
public class EnvWizard {
    Wizard wizard;
    File targetFile;
    EnvironmentSetupPanelSequence eSeq;

    public EnvWizard(final Wizard _wizard,
                     final File _targetFile)
            throws IOException {
        wizard = _wizard;
        targetFile = null;
        TargetWizardPanel twp =
                new TargetWizardPanel(_targetFile, wizard.getFrame(),
                        "EnvWizard.install.instruction",
                        "EnvWizard.default.destination",
                        "EnvWizard.custom.destination") {
                    // On a forward move, a disk warehouse is created at the chosen target and
                    // handed to eSeq. If that fails, false is returned and the user stays on this
                    // panel without any message.
                    public boolean preExit(boolean forward) {
                        boolean isValidTarget = true;
                        if (forward) {
                            try {
                                // eSeq is only assigned later in this constructor, so this relies
                                // on preExit running after construction has finished.
                                EnvWizard.this.eSeq.setTarget(AbstractPrimitivesFactory.getFactory().
                                        createDiskWarehouse(getTarget(), false));
                            } catch (IOException ioe) {
                                isValidTarget = false;
                            }
                        }
                        return isValidTarget;
                    }
                };
        wizard.addPanel(twp);

        //component excluded from the setup sequence
        CNVR cnvr = new CNVR(".armroot/RVSS",
                "Contents",
                "1.0",
                "1");
        // This CNVR with platform=win_32-pentium is kept out of the setup sequence through the
        // exclusion set.
        Map match = Primitives.parseConciseMatch("platform=win_32-pentium");
        Set eXclude = Collections.singleton(new Component(cnvr, match));

        eSeq = new EnvironmentSetupPanelSequence(true);
        eSeq.setWizard(wizard);
        eSeq.setExclusionSet(eXclude);

        wizard.updateNavigationPanel();
        wizard.stopWait();
    }

}
