/*
 * Reports the current platform target as the fixed string "fabric", with no runtime lookup.
 */
package architectury_inject_hexlove_common_f677c37f18fc4f4fb2b921388c01e378_07eb2af0345c48475c07fb388f046c50ae9cee6d89ade563d88e85d6a22c6cc2hexlovecommon040beta11201devjar;

public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "fabric";
    }

}
