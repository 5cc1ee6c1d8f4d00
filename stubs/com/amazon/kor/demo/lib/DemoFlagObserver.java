// Stand-in for the device platform's retail-demo library (not available off-device): told when
// the demo flag changes.
package com.amazon.kor.demo.lib;

public interface DemoFlagObserver {
    void demoFlagChanged(boolean enabled);
}
