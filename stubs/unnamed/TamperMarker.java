// Stand-in for the anti-tamper tool's parameter marker annotation (outside code, not served).
package unnamed;

public @interface TamperMarker {
}
