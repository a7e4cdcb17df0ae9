package Tuner;

/**Synchronization pattern.
 * Implemented as a singleton class to allow global access throughout the application.
 * */
class FrameSyncPattern {

    // Datenfelder
    private static FrameSyncPattern instance = null;
    short[] pattern;
    // Konstruktor: Flankenmuster aus den Werten -1, 0 und 1
    private FrameSyncPattern() {
        int n;
        int m;
        // 3 + 26 + 6 + 26 + 3 = 64 entries, which fills the array exactly.
        pattern = new short[64];
        m = 0;
        for ( n=0; n<3; n++ ) pattern[m++] = 0;
        for ( n=0; n<26; n++ ) pattern[m++] = -1;
        for ( n=0; n<6; n++ ) pattern[m++] = 0;
        for ( n=0; n<26; n++ ) pattern[m++] = 1;
        for ( n=0; n<3; n++ ) pattern[m++] = 0;
    }

    // Instanz
    static FrameSyncPattern getInstance() {
        // Created on first call, and every caller then shares the same pattern array.
        if ( instance == null ) instance = new FrameSyncPattern();
        return instance;
    }
}
