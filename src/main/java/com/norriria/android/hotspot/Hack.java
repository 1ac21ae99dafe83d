package com.norriria.android.hotspot;

/**
 * Marker class that classes touch as Hack.class so that their code stays in the hot-patch scope.
 */
public class Hack {
}
