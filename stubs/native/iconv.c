/* Stand-in for the native iconv library that ZBar loads (MaxCardFragment: System.loadLibrary("iconv")); the stand-in ZBar needs nothing from it. */
int iconv_stub_loaded(void) { return 1; }
