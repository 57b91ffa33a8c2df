/* Stand-in for the billing library megjb: an empty shared library, so that
   System.loadLibrary("megjb") finds something to load. */
void megjb(void) {}
