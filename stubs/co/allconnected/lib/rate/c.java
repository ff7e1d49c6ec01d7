// Stand-in for the VPN SDK's rating callback (the maker's SDK can't be had).
package co.allconnected.lib.rate;

public interface c {

    /**
     * The user chose to give feedback.
     */
    void a();
}
