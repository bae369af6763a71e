/*
 * Stand-in for an unidentified rich-text (HTML) library shipped under the shrunk package e.a.a
 * (no registry serves it; the shrunk names are kept because the app calls them so): e.a.a.a.
 */
package e.a.a;

/** Entry point of the rich-text renderer. */
public final class a {

    private a() {
    }

    /**
     * Called once before a comment box is set up. The real library prepares its editor here;
     * this stand-in keeps no state between conversions (each tag handler holds its own), so
     * there is nothing to prepare.
     */
    public static void j() {
    }
}
