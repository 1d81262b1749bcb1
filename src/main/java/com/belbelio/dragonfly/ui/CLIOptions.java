/*
 * Builds the commons-cli2 parser tree for the program's subcommands and renders help text from it.
 * buildCLI puts a group of commands, at most one of which may be given, inside an outer group.
 * Each create* method builds one command's child options through the add* helpers, which all add
 * to one shared static GroupBuilder until that command's group is created. getUsage builds a fresh
 * tree and prints help for one command or for all of them with HelpFormatter. Unless the exe_is_wh
 * system property is set, it keeps only a fixed list of subcommands in that text. The create*
 * calls must run one after another, because each relies on the shared builders holding nothing
 * left over from another command.
 */
package com.belbelio.dragonfly.ui;

import com.belbelio.dragonfly.ui.util.UserVisibleException;
import com.belbelio.util.HostInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli2.DisplaySetting;
import org.apache.commons.cli2.Group;
import org.apache.commons.cli2.Option;
import org.apache.commons.cli2.builder.ArgumentBuilder;
import org.apache.commons.cli2.builder.CommandBuilder;
import org.apache.commons.cli2.builder.DefaultOptionBuilder;
import org.apache.commons.cli2.builder.GroupBuilder;
import org.apache.commons.cli2.option.Command;
import org.apache.commons.cli2.util.HelpFormatter;
import org.apache.commons.cli2.validation.InvalidArgumentException;
import org.apache.commons.cli2.validation.Validator;

//This class has no non-static members
@SuppressWarnings("static")
class CLIOptions {
    /**
     * Shared by every add* and create* helper. Options added to it stay pending until a create*
     * method calls create() for its command's group, so one command's helpers must not run while
     * another command's group is half built.
     */
    static GroupBuilder gBuilder = new GroupBuilder();

    /**
     * Used by every create* method to build its Command. Each use starts with reset() before the
     * command's names and children are set.
     */
    static CommandBuilder cBuilder = new CommandBuilder();

    /**
     * Builds every Option in the static helpers. Most chains start with reset(), but addTarget
     * configures it across several statements before create().
     */
    static DefaultOptionBuilder oBuilder = new DefaultOptionBuilder();

    /**
     * Builds the arguments of options. The static helpers never call reset() on it, so each
     * argument is built on whatever settings are still pending on the builder when its chain runs.
     */
    static ArgumentBuilder aBuilder = new ArgumentBuilder();

    static Group buildCLI() {
        return buildCLI(false);
    }

    /**
     * Returns help text as a buffer. For a known command name the text is that command's name, its
     * indented description and its own options. For a null, empty or unknown name it is the usage
     * heading followed by every command. An unknown name also gets a not-recognised line in front
     * of the full listing. IOException can only come from reading the rendered text back line by
     * line.
     */
    static StringBuffer getUsage(String command) throws UserVisibleException, IOException {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Stays null unless a Command is found. Null later selects the full listing of commands.
        Group helpSubjects = null;

        boolean noCommand = (command == null) || command.equals("");
        if (!noCommand) {
            // A fresh tree is built for each call. If findOption returns something that is not a
            // Command, it is treated the same as no match.
            Option found = buildCLI(true).findOption(command);
            Command c = (found instanceof Command) ? (Command) found : null;
            if (c == null) {
                sw.write(Messages.getString("CLIOptions.unrecognisedCommand") + command + "\n\n");
            } else {
                helpSubjects = c.getChildren();
                // Both inserts go to the front of the buffer, so the second one ends up first. The
                // text reads: the preferred name, then the description indented by three spaces,
                // then a blank line.
                sw.getBuffer().insert(0, "   " + c.getDescription() + "\n\n");
                sw.getBuffer().insert(0, c.getPreferredName() + "\n");
            }
        }

        // Reached when no command was given, or when the command was unknown, in which case the
        // listing follows the not-recognised message.
        if (helpSubjects == null) {
            helpSubjects = buildCLI(true);
            // The three usage strings are written in this order, ahead of the formatter's output.
            sw.write(Messages.getString("CLIOptions.usage"));
            sw.write(Messages.getString("CLIOptions.usage2"));
            sw.write(Messages.getString("CLIOptions.usage3"));
        }

        HelpFormatter hf = new HelpFormatter();
        hf.setGroup(helpSubjects);
        hf.setPrintWriter(pw);
        // These display settings are read by printHelp, so they have to be removed before it runs
        // to have any effect on the output.
        hf.getDisplaySettings().remove(DisplaySetting.DISPLAY_GROUP_NAME);
        hf.getDisplaySettings().remove(DisplaySetting.DISPLAY_PARENT_CHILDREN);
        hf.printHelp();

        // Taken straight from the StringWriter, so it holds everything written above plus the
        // formatter's output. The filter below builds a new buffer instead of editing this one.
        StringBuffer helpText = sw.getBuffer();

        if (System.getProperty("exe_is_wh") == null) {	//Unless exe_is_wh is set, only list customer-visible subcommands
        	// Compared exactly and case-sensitively with the first word of each command heading
        	// line after the marker.
        	List<String> customerVisibleOptions = Arrays.asList("patchwizard", "uninstallwizard", "install", "modify", "uninstall", "unzip", "armenable", "envwizard", "verify", "patch", "supportstatus", "version", "help");

            StringBuffer visibleText = new StringBuffer();

            BufferedReader br = new BufferedReader(new StringReader(helpText.toString()));
            String line;

            // Set to true once, at the first line that starts with "available subcommands" in any
            // letter case. That line and every line before it are copied unchanged. If no line
            // matches, every line is kept.
            boolean gotToCommands = false;
            // Carries over from a heading line to the indented lines under it, so a hidden
            // command's description lines are hidden too.
            boolean hidingCommand = false;
            while ((line = br.readLine()) != null) {
                if (!gotToCommands) {
                    visibleText.append(line + HostInfo.getNativeLineEnding());

                    if (line.toLowerCase().startsWith("available subcommands")) {
                        gotToCommands = true;
                    }
                } else {
                    // Any line after the marker that does not start with eight spaces is taken as
                    // a command heading. For example, "    collect (cl) ..." becomes "collect (cl)
                    // ..." after substring(4) and then "collect", which is not in the list, so it
                    // and its indented lines are dropped. Such a line needs at least four
                    // characters and a space after them, or substring throws.
                    if (!line.startsWith("        ")) {
                        String cmd = line.substring(4);
                        cmd = cmd.substring(0, cmd.indexOf(" "));

                        if (customerVisibleOptions.contains(cmd)) {
                            hidingCommand = false;
                        } else {
                            hidingCommand = true;
                        }
                    }

                    if (!hidingCommand) {
                        visibleText.append(line + HostInfo.getNativeLineEnding());
                    }
                }
            }
            // Every kept line, the last one included, is followed by HostInfo's native line
            // ending.
            helpText = visibleText;
        }

        return helpText;
    }

    /**
     * Builds the whole tree afresh on each call. The local builders shadow the static ones, so the
     * chain below runs on its own GroupBuilder while each create* call, evaluated as an argument,
     * fills and then empties the shared static builders. Java evaluates arguments left to right,
     * so each command's helpers finish before the next command starts.
     */
    static Group buildCLI(boolean prettyHelpDisplay) {
        GroupBuilder gBuilder = new GroupBuilder();

        CommandBuilder cBuilder = new CommandBuilder();

        DefaultOptionBuilder oBuilder = new DefaultOptionBuilder();

        ArgumentBuilder aBuilder = new ArgumentBuilder();

        // withMinimum(0) and withMaximum(1) allow no command or one command per command line.
        // version and help are built inline on the local builders. help takes exactly one value,
        // the command to describe, after a space.
        Group commands = gBuilder.reset().withName(Messages.getString("CLIOptions.commands")).withMinimum(0).withMaximum(1).withOption(createmediaSources())
                .withOption(createWizard()).withOption(createInstall()).withOption(createModify()).withOption(createUninstall()).withOption(createMakedist())
                .withOption(createServer()).withOption(createCollect()).withOption(createUnzip()).withOption(createArmenable())
                .withOption(createPreviewWizard()).withOption(createGraph()).withOption(createLegacyUninstaller()).withOption(createEnvWizard())
                .withOption(createXMLDiff()).withOption(createMakeCatalogue()).withOption(createVerify()).withOption(createPatch())
                .withOption(createMakePatch()).withOption(createPatchwizard()).withOption(createListComponents()).withOption(createSupportStatus())
                .withOption(createSupportWizard()).withOption(cBuilder.reset().withName(Messages.getString("CLIOptions.version")).withDescription(Messages.getString("CLIOptions.displayVersion"))
                        .withRequired(false).create()).withOption(cBuilder.reset().withName("help")
                                .withDescription(Messages.getString("CLIOptions.displayHelp"))
                                .withArgument(aBuilder.reset().withName(Messages.getString("CLIOptions.<command>")).withMaximum(1).withMinimum(1).withInitialSeparator(' ').create()).create()).create();

        // The command group becomes the only option of an outer group that is given no name here.
        // That outer group is what callers receive and what getUsage searches.
        gBuilder.reset().withOption(commands);

        return gBuilder.create();
    }

    /**
     * Builds a new --product/-p option on each call, taking one to four space-separated values.
     * The argument gets no name here, and aBuilder is used without reset().
     */
    static Option Poption(boolean required) {
        return oBuilder.reset().withRequired(required).withLongName("product").withShortName("p")
                .withDescription(Messages.getString("CLIOptions.cnvr")).withArgument(aBuilder.withMaximum(4).withMinimum(1).withInitialSeparator(' ').create())
                .create();
    }

    /**
     * --full takes one or more space-separated values, with Integer.MAX_VALUE as the upper bound.
     * Only makepatch adds it.
     */
    static Option addFull(boolean required) {
        return oBuilder.reset().withRequired(required).withLongName("full").withDescription(Messages.getString("CLIOptions.cnvrFull"))
                .withArgument(aBuilder.withMaximum(Integer.MAX_VALUE).withMinimum(1).withInitialSeparator(' ').create()).create();
    }

    /**
     * --var/-v may be given with no value at all, because the minimum is zero, or with any number
     * of space-separated values.
     */
    static Option Voption(boolean required) {
        return oBuilder.reset().withRequired(required).withLongName("var").withShortName("v")
                .withDescription(Messages.getString("CLIOptions.keyValuePair"))
                .withArgument(aBuilder.withName(Messages.getString("CLIOptions.keyValue")).withMaximum(Integer.MAX_VALUE).withMinimum(0).withInitialSeparator(' ').create()).create();
    }

    /**
     * Only the product option's required flag can be chosen; --var is always optional. Both
     * options are new objects on each call, so every command group holds its own instances.
     */
    static GroupBuilder addPandV(GroupBuilder gBuilder, boolean pRequired) {
        Option product = Poption(pRequired);

        Option variant = Voption(false);

        return gBuilder.withOption(product).withOption(variant);
    }

    /**
     * --debug takes an optional level: "--debug" alone and "--debug 2" both fit the zero-to-one
     * range of values. It has only a long name.
     */
    static GroupBuilder addDebug(GroupBuilder gBuilder) {
        Option debug = oBuilder.reset().withRequired(false).withLongName("debug").withDescription(Messages.getString("CLIOptions.enableDebugging"))
                .withArgument(aBuilder.withName(Messages.getString("CLIOptions.debugLevel")).withMinimum(0).withMaximum(1).withInitialSeparator(' ').create()).create();

        return gBuilder.withOption(debug);
    }

    static GroupBuilder addShared(GroupBuilder gBuilder) {
        return gBuilder;
    }

    /**
     * --encrypt is a flag with no argument and is always optional.
     */
    static GroupBuilder addEncrypt(GroupBuilder gBuilder) {
        Option encrypt = oBuilder.reset().withRequired(false).withLongName("encrypt").withDescription(Messages.getString("CLIOptions.encryptZipFiles")).create();

        return gBuilder.withOption(encrypt);
    }

    /**
     * --env takes exactly one value, which the validator below checks.
     */
    static GroupBuilder addEnvType(GroupBuilder gBuilder) {
        Option shared = oBuilder.reset().withRequired(false).withLongName("env")
                .withArgument(aBuilder.withName("type").withMinimum(1).withValidator(new Validator() {
                    // Accepts system, user or none, ignoring case and surrounding spaces. So "
                    // User " passes and "users" throws. Only the first value is read, which is all
                    // that the one-value maximum allows.
                    public void validate(List args) throws InvalidArgumentException {

                        String item = (String) args.get(0);

                        if (item.trim().equalsIgnoreCase("system") || item.trim().equalsIgnoreCase("user") || item.trim().equalsIgnoreCase("none")) {
                            ;	//This is OK
                        } else {
                            throw new InvalidArgumentException(Messages.getString("CLIOptions.envMustBeOneOf"));
                        }

                    }
                }).withMaximum(1).create()).withDescription(Messages.getString("CLIOptions.specifyType")).create();

        return gBuilder.withOption(shared);
    }

    /**
     * --source/-s is required or not as asked. It takes one or more values with no practical upper
     * bound, and no initial separator is set for it.
     */
    static GroupBuilder addSource(GroupBuilder gBuilder, boolean required) {
        Option source = oBuilder.reset().withRequired(required).withLongName("source").withShortName("s")
                .withDescription(Messages.getString("CLIOptions.sourceWarehouse"))
                .withArgument(aBuilder.withName("source").withMinimum(1).withMaximum(Integer.MAX_VALUE).create()).create();

        return gBuilder.withOption(source);
    }

    static GroupBuilder addTarget(GroupBuilder gBuilder, boolean required) {
        return addTarget(gBuilder, required, false);
    }

    /**
     * Builds --target/-t with exactly one value. Unlike the other helpers it configures oBuilder
     * across several statements, so nothing else may use oBuilder between this reset() and
     * create(). collect and unzip pass true to get the extra name.
     */
    static GroupBuilder addTarget(GroupBuilder gBuilder, boolean required, boolean hackyCollectBackwardCompatibility) {
        oBuilder.reset().withRequired(required);

        if (hackyCollectBackwardCompatibility) {
            oBuilder.withShortName("d");	//also accept -d for the target
        }

        oBuilder.withLongName("target").withShortName("t");

        oBuilder.withDescription(Messages.getString("CLIOptions.targetWarehouse"));

        oBuilder.withArgument(aBuilder.withName("target").withMaximum(1).withMinimum(1).create());

        Option target = oBuilder.create();

        return gBuilder.withOption(target);
    }

    /**
     * --root/-r takes exactly one value and is required or not as asked.
     */
    static GroupBuilder addRoot(GroupBuilder gBuilder, boolean required) {
        Option root = oBuilder.reset().withRequired(required).withLongName("root").withShortName("r").withDescription(Messages.getString("CLIOptions.rootTo"))
                .withArgument(aBuilder.withName("root").withMinimum(1).withMaximum(1).create()).create();

        return gBuilder.withOption(root);
    }

    /**
     * --level/-l takes zero or one value. mentionComponent, which only modify passes as true,
     * selects the description key.
     */
    static GroupBuilder addLevel(GroupBuilder gBuilder, boolean required, boolean mentionComponent) {
        Option level = oBuilder.reset().withRequired(false).withLongName("level").withShortName("l")
                .withArgument(aBuilder.withName("level").withMinimum(0).withMaximum(1).create())
                .withDescription(mentionComponent ? Messages.getString("CLIOptions.productLevelComponent") : Messages.getString("CLIOptions.productLevel")).create();

        return gBuilder.withOption(level);
    }

    /**
     * --validation takes exactly one value, shown as on|off in help. The value itself is not
     * checked here.
     */
    static GroupBuilder addValidation(GroupBuilder gBuilder, boolean required) {
        Option validation = oBuilder.reset().withRequired(false).withLongName("validation")
                .withArgument(aBuilder.withName("on|off").withMinimum(1).withMaximum(1).create()).withDescription(Messages.getString("CLIOptions.toggleValidation")).create();

        return gBuilder.withOption(validation);
    }

    /**
     * Every wizard option is optional. The helpers' options sit on the shared gBuilder until
     * create() here builds wizard-args from them. The command answers to wizard and wz.
     */
    static Command createWizard() {
        addDebug(gBuilder);

        addPandV(gBuilder, false);

        addSource(gBuilder, false);

        addTarget(gBuilder, false);

        addShared(gBuilder);

        Group wizardArgs = gBuilder.withName("wizard-args").create();

        return cBuilder.reset().withName("wizard").withName("wz").withDescription(Messages.getString("CLIOptions.launchWizard")).withChildren(wizardArgs).create();
    }

    /**
     * Debug, source and target, all optional, under the names patchwizard and pw.
     */
    static Command createPatchwizard() {
        addDebug(gBuilder);

        addSource(gBuilder, false);

        addTarget(gBuilder, false);

        Group wizardArgs = gBuilder.withName("patchwizard-args").create();

        return cBuilder.reset().withName("patchwizard").withName("pw")
                .withDescription(Messages.getString("CLIOptions.launchPatchApplicationWizard")).withChildren(wizardArgs).create();
    }

    /**
     * Only --root is required here. addTarget is not called for this command, so -t belongs to
     * --tree alone, and -l means --long.
     */
    static Command createListComponents() {
        addDebug(gBuilder);

        addRoot(gBuilder, true);

        addPandV(gBuilder, false);

        // Each extra option is built inline from oBuilder.reset() and added in turn.
        // createMatchVars is the last argument, so its option is built before the group's create()
        // runs.
        Group listArgs = gBuilder
                .withName("listcomponent-args")
                .withOption(
                        oBuilder.reset().withRequired(false).withShortName("O").withLongName("output").withDescription("output to specified file instead of stdout")
                                .withArgument(aBuilder.withMaximum(1).withMinimum(1).withInitialSeparator(' ').create()).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("verbose").withShortName("V").withDescription(Messages.getString("CLIOptions.reportDetail")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("xml").withDescription(Messages.getString("CLIOptions.xmlOutput")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("html").withDescription(Messages.getString("CLIOptions.htmlOutput")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("tree").withShortName("t").withDescription(Messages.getString("CLIOptions.treeOutput")).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("components").withShortName("c").withDescription(Messages.getString("CLIOptions.listSubcomponents"))
                                .create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("files").withShortName("f").withDescription(Messages.getString("CLIOptions.showFiles")).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("long").withShortName("l").withDescription(Messages.getString("CLIOptions.showFileDetails")).create())
                .withOption(createMatchVars()).create();

        return cBuilder.reset().withName("listcomponents").withName("lc").withDescription(Messages.getString("CLIOptions.listcomponents"))
                .withChildren(listArgs).create();
    }

    /**
     * Only an optional --root, in a group named supportstatus-args, under the names supportstatus
     * and su.
     */
    static Command createSupportStatus() {
        addRoot(gBuilder, false);

        Group ssArgs = gBuilder.withName("supportstatus-args").create();

        return cBuilder.reset().withName("supportstatus").withName("su").withDescription(Messages.getString("CLIOptions.supportstatus")).withChildren(ssArgs).create();
    }

    /**
     * The same option set as supportstatus, an optional --root, under the names supportwizard and
     * sw.
     */
    static Command createSupportWizard() {
        addRoot(gBuilder, false);

        Group ssArgs = gBuilder.withName("supportstatus-args").create();

        return cBuilder.reset().withName("supportwizard").withName("sw").withDescription(Messages.getString("CLIOptions.supportwizard")).withChildren(ssArgs).create();
    }

    /**
     * The standalone options are built into locals first. They use only oBuilder and aBuilder, so
     * building them does not disturb what the helpers later add to gBuilder. This --product has no
     * description, unlike the one from Poption. -b is --baseproduct, -m is --mapping, -c is
     * --top-level-components and -d is --description.
     */
    static Command createMakePatch() {
        Option product = oBuilder.reset().withRequired(false).withLongName("product").withShortName("p")
                .withArgument(aBuilder.withMaximum(4).withMinimum(1).withInitialSeparator(' ').create()).create();

        Option baseProduct = oBuilder.reset().withRequired(false).withLongName("baseproduct").withShortName("b")
                .withArgument(aBuilder.withMaximum(Integer.MAX_VALUE).withMinimum(1).withInitialSeparator(' ').create()).create();

        // No withRequired call follows reset() for mapping, top-level-components and description,
        // so each keeps the builder's default required setting.
        Option mapping = oBuilder.reset().withLongName("mapping").withShortName("m").withDescription(Messages.getString("CLIOptions.xmlFileDescribingMapping"))
                .withArgument(aBuilder.withMaximum(1).withMinimum(1).withInitialSeparator(' ').create()).create();


        Option tlcs = oBuilder.reset().withLongName("top-level-components").withShortName("c").withDescription("a patch.xml file listing the top-level patch/base components and their relationships. Use as a more flexible alternative to specifying -p, -b and -v.")
                .withArgument(aBuilder.withMaximum(1).withMinimum(1).withInitialSeparator(' ').create()).create();

        Option description = oBuilder.reset().withLongName("description").withShortName("d")
                .withDescription(Messages.getString("CLIOptions.descriptionOfPatch")).withArgument(aBuilder.withMaximum(1).withMinimum(1).withInitialSeparator(' ').create())
                .create();

        addEncrypt(gBuilder);

        addDebug(gBuilder);

        addSource(gBuilder, false);

        addTarget(gBuilder, false);

        // The group combines the encrypt, debug, source and target options already pending on
        // gBuilder with the flags and locals added here. --var and --full are added as new
        // options.
        Group patchArgs = gBuilder
                .withName("makepatch-args")
                .withOption(oBuilder.reset().withRequired(false).withLongName("verbose").withShortName("V").withDescription(Messages.getString("CLIOptions.reportDetail")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("no-hashes").withDescription(Messages.getString("CLIOptions.noHashChecking")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("disable-binary-diffs").withDescription(Messages.getString("CLIOptions.disableBinaryDiff")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("relaxed-xml-checking").withDescription(Messages.getString("CLIOptions.allowAbsolutePaths")).create())
                .withOption(product).withOption(tlcs).withOption(baseProduct).withOption(createMatchVars())
                .withOption(Voption(false)).withOption(mapping).withOption(description).withOption(addFull(false))
                .create();

        return cBuilder.reset().withName("makepatch").withName("mp").withDescription(Messages.getString("CLIOptions.makepatchDescription"))
                .withChildren(patchArgs).create();
    }

    /**
     * Debug, target, source and --verbose/-V, all optional, under the names patch and pa.
     */
    static Command createPatch() {
        addDebug(gBuilder);

        addTarget(gBuilder, false);

        addSource(gBuilder, false);

        Group patchArgs = gBuilder
                .withName("patch-args")
                .withOption(oBuilder.reset().withRequired(false).withLongName("verbose").withShortName("V").withDescription(Messages.getString("CLIOptions.reportDetail")).create())
                .create();

        return cBuilder.reset().withName("patch").withName("pa").withDescription(Messages.getString("CLIOptions.patchDescription"))
                .withChildren(patchArgs).create();
    }

    /**
     * --root is required, and the command has the single name verify.
     */
    static Command createVerify() {
        addDebug(gBuilder);

        addRoot(gBuilder, true);

        addPandV(gBuilder, false);

        Group verifyArgs = gBuilder.withName("verify-args")
                .withOption(oBuilder.reset().withRequired(false).withLongName("verbose").withShortName("V").withDescription(Messages.getString("CLIOptions.reportDetail")).create())
                .create();

        return cBuilder.reset().withChildren(verifyArgs).withName("verify").withDescription(Messages.getString("CLIOptions.verifyDescription")).create();
    }

    /**
     * Answers to four names. Its --source takes exactly one value, unlike the open-ended one from
     * addSource, and is added straight to gBuilder after the product and var options.
     */
    static Command createLegacyUninstaller() {
        addDebug(gBuilder);

        addPandV(gBuilder, false);

        Option source = oBuilder.reset().withRequired(false).withLongName("source").withShortName("s")
                .withDescription(Messages.getString("CLIOptions.presentForBackwardCompatibility"))
                .withArgument(aBuilder.withName("source").withMinimum(1).withMaximum(1).create()).create();

        gBuilder.withOption(source);

        Group luArgs = gBuilder.withName("legacyuninstaller-args").create();

        return cBuilder.reset().withName("uninstallwizard").withName("legacyuninstaller").withName("lu").withName("uw")
                .withDescription(Messages.getString("CLIOptions.launchUninstaller")).withChildren(luArgs).create();
    }

    /**
     * Only --debug, under the single name envwizard.
     */
    static Command createEnvWizard() {
        addDebug(gBuilder);

        Group ewArgs = gBuilder.withName("envwizard-args").create();

        return cBuilder.reset().withName("envwizard").withDescription(Messages.getString("CLIOptions.launchEnvSetup")).withChildren(ewArgs).create();
    }

    /**
     * Each of the four file options takes exactly one value. withMinimum(1) on the group makes it
     * require at least one of its options, --debug included.
     */
    static Command createPreviewWizard() {
        addDebug(gBuilder);

        Group ewArgs = gBuilder
                .withName("preview-wizard-args")
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("license").withDescription(Messages.getString("CLIOptions.pathToLicense"))
                                .withArgument(aBuilder.withName("file").withMinimum(1).withMaximum(1).create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("readme").withDescription(Messages.getString("CLIOptions.pathToReadme"))
                                .withArgument(aBuilder.withName("file").withMinimum(1).withMaximum(1).create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("warnings").withDescription(Messages.getString("CLIOptions.pathToLicense"))
                                .withArgument(aBuilder.withName("file").withMinimum(1).withMaximum(1).create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("splash").withDescription(Messages.getString("CLIOptions.pathToSplashFile"))
                                .withArgument(aBuilder.withName("file").withMinimum(1).withMaximum(1).create()).create())
                .withMinimum(1).create();

        return cBuilder.reset().withName("preview").withDescription(Messages.getString("CLIOptions.previewHTML")).withChildren(ewArgs).create();
    }

    /**
     * --source and --target are required. Product, var, level, env and the two flags are optional.
     * The names are install and in.
     */
    static Command createInstall() {
        addDebug(gBuilder);

        addPandV(gBuilder, false);

        addSource(gBuilder, true);

        addTarget(gBuilder, true);

        addLevel(gBuilder, false, false);

        addEnvType(gBuilder);

        addShared(gBuilder);

        Group installArgs = gBuilder
                .withName("install-args")
                .withOption(oBuilder.reset().withRequired(false).withLongName("no-hashes").withDescription(Messages.getString("CLIOptions.noHashChecking")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("shared").withDescription(Messages.getString("CLIOptions.noEnable")).create()).create();

        return cBuilder.reset().withName("install").withName("in").withDescription(Messages.getString("CLIOptions.nonInteractiveInstallation"))
                .withChildren(installArgs).create();
    }

    /**
     * Like install, but --level gets the component wording and there is no --env. --component
     * takes one to four values and --action exactly one.
     */
    static Command createModify() {
        addDebug(gBuilder);

        addPandV(gBuilder, false);

        addSource(gBuilder, true);

        addTarget(gBuilder, true);

        addLevel(gBuilder, true, true);

        addShared(gBuilder);

        Group modifyArgs = gBuilder
                .withName("modify-args")
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("component").withShortName("c").withDescription(Messages.getString("CLIOptions.topleveloptionalcomponent"))
                                .withArgument(aBuilder.withMaximum(4).withMinimum(1).withInitialSeparator(' ').create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("action").withShortName("a").withDescription(Messages.getString("CLIOptions.topleveloptionalcomponentaction"))
                                .withArgument(aBuilder.withMaximum(1).withMinimum(1).withValidator(new Validator() {
                                    // Accepts install or uninstall, ignoring case and surrounding
                                    // spaces. Anything else throws with the actionMustBeOneOf
                                    // message.
                                    public void validate(List args) throws InvalidArgumentException {

                                        String item = (String) args.get(0);

                                        if (item.trim().equalsIgnoreCase("install") || item.trim().equalsIgnoreCase("uninstall")) {
                                            ;	//This is OK
                                        } else {
                                            throw new InvalidArgumentException(Messages.getString("CLIOptions.actionMustBeOneOf"));
                                        }

                                    }
                                }).create()).create()).create();

        return cBuilder.reset().withChildren(modifyArgs).withName("modify").withName("mo")
                .withDescription(Messages.getString("CLIOptions.nonInterativeModification")).create();
    }

    /**
     * Requires both --product and --root and has no source or target. Besides the flags, it adds
     * --match-varieties.
     */
    static Command createUninstall() {
        addDebug(gBuilder);

        addPandV(gBuilder, true);

        addRoot(gBuilder, true);

        addShared(gBuilder);

        Group uninstallArgs = gBuilder
                .withName("uninstall-args")
                .withOption(oBuilder.reset().withRequired(false).withLongName("only-files").withDescription(Messages.getString("CLIOptions.disableSetupStuff")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("shared").withDescription(Messages.getString("CLIOptions.noEnable")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("only-here-flag").withDescription(Messages.getString("CLIOptions.onlyHereFlag")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("filter").withShortName("f").withDescription(Messages.getString("CLIOptions.filteringOn")).create())
                .withOption(createMatchVars()).create();

        return cBuilder.reset().withChildren(uninstallArgs).withName("uninstall").withName("un")
                .withDescription(Messages.getString("CLIOptions.nonInteractiveUninstallation")).create();
    }

    /**
     * The four mode flags are built into locals before the helpers run. Here -d is --disable;
     * --debug has only a long name, so the two do not compete for a short name.
     */
    static Command createArmenable() {
        Option install = oBuilder.reset().withRequired(false).withLongName("install").withShortName("i").withDescription(Messages.getString("CLIOptions.setupOnRoot")).create();

        Option uninstall = oBuilder.reset().withRequired(false).withLongName("uninstall").withShortName("u").withDescription(Messages.getString("CLIOptions.unsetOnRoot")).create();

        Option enable = oBuilder.reset().withRequired(false).withLongName("enable").withShortName("e").withDescription(Messages.getString("CLIOptions.enableProductMachine")).create();

        Option disable = oBuilder.reset().withRequired(false).withLongName("disable").withShortName("d").withDescription(Messages.getString("CLIOptions.disableProductMachine")).create();

        addDebug(gBuilder);

        addRoot(gBuilder, true);

        addPandV(gBuilder, true);

        Group armenableArgs = gBuilder.withName("armenable-args").withOption(enable).withOption(disable).withOption(install).withOption(uninstall)
                .withOption(oBuilder.reset().withRequired(false).withLongName("verbose").withShortName("V").withDescription(Messages.getString("CLIOptions.reportDetail")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("dry-run").withShortName("n").withDescription(Messages.getString("CLIOptions.dontExecute")).create())
                .create();

        return cBuilder.reset().withChildren(armenableArgs).withName("armenable").withName("ae")
                .withDescription(Messages.getString("CLIOptions.configureThisMachine")).create();
    }

    /**
     * --product, --source and --target are required. --zip may be given with no value or with any
     * number of values.
     */
    static Command createMakedist() {
        addDebug(gBuilder);

        addEncrypt(gBuilder);

        addPandV(gBuilder, true);

        addSource(gBuilder, true);

        addTarget(gBuilder, true);

        addValidation(gBuilder, false);

        Group makedistArgs = gBuilder
                .withName("makedist-args")
                .withOption(oBuilder.reset().withRequired(false).withLongName("filter").withShortName("f").withDescription(Messages.getString("CLIOptions.filteringOn")).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("zip").withDescription("write to a zip archive")
                                .withArgument(aBuilder.withName("things").withMaximum(Integer.MAX_VALUE).withMinimum(0).create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("media").withShortName("m").withDescription(Messages.getString("CLIOptions.mediaToPack"))
                                .withArgument(aBuilder.withName("media").withMaximum(1).withMinimum(1).create()).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("dry-run").withDescription(Messages.getString("CLIOptions.setupNoExecute")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("retain-builtas").withDescription(Messages.getString("CLIOptions.dontStripBuiltAs")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("make-catalogue").withDescription(Messages.getString("CLIOptions.generateCache")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("no-hashes").withDescription(Messages.getString("CLIOptions.noHashChecking")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("relaxed-xml-checking").withDescription(Messages.getString("CLIOptions.allowAbsolutePaths")).create())
                .withOption(createMatchVars()).create();

        return cBuilder.reset().withChildren(makedistArgs).withName("makedist").withName("md")
                .withDescription(Messages.getString("CLIOptions.makeDistribution")).create();
    }

    /**
     * Passing true to addTarget lets -d name the target here. Product, source and target are
     * required. --date, --vrthost and --host each take exactly one value.
     */
    static Command createCollect() {
        addDebug(gBuilder);

        addPandV(gBuilder, true);

        addSource(gBuilder, true);

        addTarget(gBuilder, true, true);

        Group collectArgs = gBuilder
                .withName("collect-args")
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("dry-run").withDescription(Messages.getString("CLIOptions.setupCollectionNoExecute")).create())
                .withOption(oBuilder.reset().withRequired(false).withLongName("expand-dirs").withDescription(Messages.getString("CLIOptions.expandDirsAgainstSource")).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("dont-expand-dirs").withDescription(Messages.getString("CLIOptions.dontExpandDirsAgainstSource")).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("exe-from-fs").withDescription(Messages.getString("CLIOptions.setExecutableFlagFromSourceFS")).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("date").withDescription(Messages.getString("CLIOptions.dateToResolveVRTTags"))
                                .withArgument(aBuilder.withName("date").withMaximum(1).withMinimum(1).create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("vrthost").withDescription(Messages.getString("CLIOptions.vrtHost"))
                                .withArgument(aBuilder.withName("hostname").withMaximum(1).withMinimum(1).create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("host").withShortName("h").withDescription(Messages.getString("CLIOptions.segmentsToCollect"))
                                .withArgument(aBuilder.withName("host").withMaximum(1).withMinimum(1).create()).create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("from-warehouse-image").withDescription(Messages.getString("CLIOptions.collectFromCollectedImage"))
                                .create())
                .withOption(
                        oBuilder.reset().withRequired(false).withLongName("relaxed-xml-checking").withDescription(Messages.getString("CLIOptions.allowAbsolutePaths")).create())
                .withOption(createMatchVars()).create();

        return cBuilder.reset().withChildren(collectArgs).withName("collect").withName("cl")
                .withDescription(Messages.getString("CLIOptions.collectIntoWarehouse")).create();
    }

    /**
     * Builds a new --match-varieties option with exactly one value on each call, so each of the
     * six commands that add it gets its own instance.
     */
    static Option createMatchVars() {
        return oBuilder.reset().withRequired(false).withLongName("match-varieties").withDescription(Messages.getString("CLIOptions.CLIOptions.match-varieties"))
                .withArgument(aBuilder.withName("matchvars").withMaximum(1).withMinimum(1).create()).create();
    }

    /**
     * Source and target are required, with -d also accepted for the target. --recurse is a flag.
     */
    static Command createUnzip() {
        addDebug(gBuilder);

        addPandV(gBuilder, false);

        addSource(gBuilder, true);

        addTarget(gBuilder, true, true);

        Group unzipArgs = gBuilder.withName("unzip-args")
                .withOption(oBuilder.withRequired(false).reset().withLongName("recurse").withDescription("unzip product tree starting from given product (or from root if no product given) if this option is given").create())
                .create();

        return cBuilder.reset().withChildren(unzipArgs).withName("unzip").withName("uz")
                .withDescription(Messages.getString("CLIOptions.unzip")).create();
    }

    /**
     * Requires --root and adds a --view flag. withName is not called for this group.
     */
    static Command createGraph() {
        addDebug(gBuilder);

        addPandV(gBuilder, false);

        addRoot(gBuilder, true);

        Group graphArgs = gBuilder.withOption(oBuilder.withRequired(false).reset().withLongName("view").withDescription("attempt to launch yed..").create())
                .create();

        return cBuilder.reset().withChildren(graphArgs).withName("graph").withName("gr")
                .withDescription(Messages.getString("CLIOptions.generateGMLGraph")).create();
    }

    /**
     * Has no --debug. Source and target are required. --cache takes one value, shown as hostname
     * in help.
     */
    static Command createServer() {
        addSource(gBuilder, true);

        addTarget(gBuilder, true, false);

        Group serverArgs = gBuilder
                .withOption(
                        oBuilder.withRequired(false).reset().withLongName("cache").withDescription(Messages.getString("CLIOptions.whereToCache"))
                                .withArgument(aBuilder.withName("hostname").withMaximum(1).withMinimum(1).create()).create())
                .create();

        return cBuilder.reset().withChildren(serverArgs).withName("server").withName("sv")
                .withDescription(Messages.getString("CLIOptions.startWarehouseServer")).create();
    }

    /**
     * --sourceA/-a and --sourceB/-b are both required, and each takes one or more values.
     */
    static Command createXMLDiff() {
        Option sourceA = oBuilder.reset().withRequired(true).withLongName("sourceA").withShortName("a").withDescription(Messages.getString("CLIOptions.sourceA"))
                .withArgument(aBuilder.withName("sourceA").withMinimum(1).withMaximum(Integer.MAX_VALUE).create()).create();

        Option sourceB = oBuilder.reset().withRequired(true).withLongName("sourceB").withShortName("b").withDescription(Messages.getString("CLIOptions.sourceB"))
                .withArgument(aBuilder.withName("sourceB").withMinimum(1).withMaximum(Integer.MAX_VALUE).create()).create();


        addPandV(gBuilder, false);

        Group xmldiffArgs = gBuilder.withOption(sourceA).withOption(sourceB).withOption(createMatchVars()).create();

        return cBuilder.reset().withChildren(xmldiffArgs).withName("xmldiff").withName("xd").withDescription(Messages.getString("CLIOptions.diffXML"))
                .create();
    }

    /**
     * Only --root and --product, both required. The group is created straight from what the
     * helpers added.
     */
    static Command createMakeCatalogue() {
        addRoot(gBuilder, true);

        addPandV(gBuilder, true);

        Group mcArgs = gBuilder.create();

        return cBuilder.reset().withChildren(mcArgs).withName("makecat").withName("mc")
                .withDescription(Messages.getString("CLIOptions.addToCatalogue")).create();
    }

    /**
     * Only --target is required. The names are mediasources and ms.
     */
    static Command createmediaSources() {
        addDebug(gBuilder);

        addPandV(gBuilder, false);

        addTarget(gBuilder, true);

        Group mediaSourcesArgs = gBuilder.withName("mediasources-args").create();

        return cBuilder.reset().withName("mediasources").withName("ms").withDescription(Messages.getString("CLIOptions.returnsSources")).withChildren(mediaSourcesArgs)
                .create();
    }
}
