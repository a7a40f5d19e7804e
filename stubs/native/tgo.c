/*
 * Stand-in for libTGo, the second library of the native call engine; the engine stand-in in
 * engine.c (libVoGo) holds every native that the app calls.
 */
int tgo_loaded(void) {
	return 1;
}
