package lt.selmera.swing;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A component whose caret blinks while it has the focus: the timer repaints it twice a second.
 */
abstract class BlinkingComponent extends JComponent {

  final Timer blinkTimer = new Timer(500, e -> repaint());
}
