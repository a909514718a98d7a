// Stand-in for EMI (API): the search box's text.
package dev.emi.emi.api;

public final class EmiApi {
    private static String searchText = "";

    private EmiApi() {}

    public static String getSearchText() {
        return searchText;
    }

    public static void setSearchText(String text) {
        searchText = text;
    }
}
