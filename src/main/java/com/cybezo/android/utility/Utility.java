package com.cybezo.android.utility;

public class Utility
{
    /**
     * A rough estimate, in bytes, of the memory still free for a new bitmap: what the heap may
     * still grow to, less what is in use.
     */
    public static long GetNativeMemoryAvailableSortOf()
    {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - ( runtime.totalMemory() - runtime.freeMemory() );
    }
}
