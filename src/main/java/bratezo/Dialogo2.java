/*
 * Modal message box that shows one line of text with an information icon and a single ACEPTAR
 * button that disposes it; it returns nothing to the caller.
 */
package bratezo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Dialogo2 extends JDialog {
  JPanel panel1 = new JPanel();
  JButton jButton1 = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  public Dialogo2(Frame frame, String title, boolean modal,String texto) {
    super(frame, title, modal);
    try {
      jbInit(title,texto);
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit(String title, String texto) throws Exception {
    panel1.setLayout(null);
    this.setResizable(false);
    // Modality is forced on, whatever the constructor's modal argument was.
    this.setModal(true);
    this.setTitle(title);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
    // Two leading spaces pad the message; under the null layout the label keeps these absolute
    // bounds, 739 wide against a panel preferred at 700, and centres the text within them.
    jLabel1.setText("  "+texto);
    jLabel1.setBounds(new Rectangle(-4, 1, 739, 50));
    jButton1.setText("ACEPTAR");
    jButton1.setBounds(new Rectangle(474, 66, 102, 29));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    // pack sizes the dialog from this preferred size, since a null layout computes no size of its
    // own.
    panel1.setPreferredSize(new Dimension(700, 110));
    jLabel2.setIcon(new ImageIcon(bratezo.Dialogo2.class.getResource("informacion.gif")));
    jLabel2.setBounds(new Rectangle(144, 59, 108, 40));
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(jLabel1, null);
    panel1.add(jLabel2, null);
    panel1.add(jButton1, null);
  }
  void jButton1_actionPerformed(ActionEvent e) {
    this.dispose();
  }
}
