/*
 * Starts the blink timer of a BlinkingComponent when the component gains keyboard focus and stops
 * it when focus is lost, repainting after each change so the display matches the new state.
 */
package lt.selmera.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusBlinkListener implements FocusListener {
    
    FocusBlinkListener(BlinkingComponent component) {
        blinkingComponent = component;
    }
    
    public void focusGained(FocusEvent e) {
        blinkingComponent.blinkTimer.start();
        blinkingComponent.repaint();
    }
    
    public void focusLost(FocusEvent e) {
        blinkingComponent.blinkTimer.stop();
        blinkingComponent.repaint();
    }
    
    private final BlinkingComponent blinkingComponent;
}
