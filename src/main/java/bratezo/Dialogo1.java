/*
 * Modal dialog that asks for one line of text beside a question icon and keeps the answer in
 * nombre, which the caller reads with devuelve after the dialog closes. Enter in the field or the
 * Accept button stores the text and disposes the dialog. Cancel, or closing the window, leaves the
 * default value.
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
import javax.swing.JTextField;

public class Dialogo1 extends JDialog {
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  /**
   * Value returned when the user did not confirm; an entry typed literally as "cancelado" cannot
   * be told apart from a cancel.
   */
  String nombre = "cancelado";
  public Dialogo1(Frame frame, String title, boolean modal,String etiqueta) {
    super(frame, title, modal);
    try {
      jbInit(etiqueta,title);
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit(String etiq,String tit) throws Exception {
    panel1.setLayout(null);
    this.setResizable(false);
    // Forces modality whatever the constructor's modal argument was, so showing the dialog blocks
    // until it closes.
    this.setModal(true);
    this.setTitle(tit);
    jLabel1.setText(etiq);
    jLabel1.setBounds(new Rectangle(3, 7, 198, 28));
    jTextField1.setToolTipText("");
    jTextField1.setBounds(new Rectangle(163, 10, 229, 27));
    jTextField1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField1_actionPerformed(e);
      }
    });
    jButton1.setText("Aceptar");
    jButton1.setBounds(new Rectangle(120, 49, 133, 30));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setText("Cancelar");
    jButton2.setBounds(new Rectangle(264, 49, 129, 30));
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    panel1.setPreferredSize(new Dimension(395, 90));
    jLabel2.setIcon(new ImageIcon(bratezo.Dialogo1.class.getResource("Pregunta.gif")));
    jLabel2.setBounds(new Rectangle(43, 41, 38, 36));
    this.getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(jLabel1, null);
    panel1.add(jTextField1, null);
    panel1.add(jButton2, null);
    panel1.add(jButton1, null);
    panel1.add(jLabel2, null);
  }

  void jTextField1_actionPerformed(ActionEvent e) {
    // For a JTextField the action command is by default its current text, so Enter gives the same
    // result as Accept.
    nombre = e.getActionCommand();
    this.dispose();
  }

  void jButton1_actionPerformed(ActionEvent e) {
    nombre = jTextField1.getText();
    this.dispose();
  }

  void jButton2_actionPerformed(ActionEvent e) {
    this.dispose();
  }
  /**
   * Meaningful only after the dialog has closed; before that it returns "cancelado".
   */
  public String devuelve()
  {
    return nombre;
  }
}
