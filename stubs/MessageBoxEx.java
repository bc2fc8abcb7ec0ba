import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/*
 * Stand-in for the client framework's non-blocking message box. It shows itself when built;
 * style 6 asks Yes/No, style 1 has OK, style 0 has no button. A click closes it and posts the
 * callback message, if any, with the parameter "clicked": 2 for Yes or OK, 1 for No.
 */
public class MessageBoxEx extends JDialog {
    private final DBM callback;

    public MessageBoxEx(Frame parent, int style, String title, JPanel content, DBM callback) {
        super(parent, title, false);
        this.callback = callback;
        getContentPane().add(content, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout());
        if (style == 6) {
            buttons.add(button("Yes", 2));
            buttons.add(button("No", 1));
        } else if (style == 1) {
            buttons.add(button("OK", 2));
        }
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private JButton button(String text, final int clicked) {
        JButton b = new JButton(text);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                if (callback != null)
                    DB.currentDB().postMessage(callback.addParameter("clicked", clicked));
            }
        });
        return b;
    }
}
