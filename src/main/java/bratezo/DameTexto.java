/*
 * A bordered, draggable input box placed on a PanelSim: it shows an initial value in a text field
 * and hands a string back to the panel through quitaPideTexto when the user finishes. Accept or
 * Enter return the typed text with aceptado set to true. Cancel returns the original value with
 * aceptado false. Dragging the blue title label asks the panel to move the box.
 */
package bratezo;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DameTexto extends JPanel {

  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();

  /**
   * Point where the mouse was pressed inside the title label, kept so that a drag moves the box by
   * its offset from this point.
   */
  int xp=0,yp=0;
  PanelSim panel;
  String texto="";
  boolean esNumero = false;
  boolean aceptado = false;
  Texto tex;

  /**
   * ""+texto turns a null value into the string "null"; the same string is kept in texto so it can
   * be returned on cancel.
   */
  public DameTexto(PanelSim panel,String texto,boolean esNumero) {
    this.panel = panel;
    jTextField1.setText(""+texto);
    this.texto = ""+texto;
    this.esNumero = esNumero;
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    jLabel1.setBackground(Color.blue);
    jLabel1.setForeground(Color.white);
    jLabel1.setOpaque(true);
    jLabel1.setRequestFocusEnabled(false);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Entrada de texto o dato numérico.");
    jLabel1.setBounds(new Rectangle(5, 4, 364, 19));
    jLabel1.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        jLabel1_mouseDragged(e);
      }
    });
    jLabel1.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jLabel1_mousePressed(e);
      }
    });
    // Null layout: every child is placed by the absolute bounds set in this method.
    this.setLayout(null);
    this.setBackground(Color.gray);
    this.setBorder(BorderFactory.createRaisedBevelBorder());
    this.setRequestFocusEnabled(false);
    jTextField1.setBounds(new Rectangle(6, 24, 363, 25));
    jTextField1.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jTextField1_keyPressed(e);
      }
    });
    jButton1.setRequestFocusEnabled(false);
    jButton1.setText("Aceptar");
    jButton1.setBounds(new Rectangle(5, 52, 182, 23));
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setBounds(new Rectangle(188, 52, 182, 23));
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton2.setRequestFocusEnabled(false);
    jButton2.setText("Cancelar");
    this.add(jButton1, null);
    this.add(jTextField1, null);
    this.add(jLabel1, null);
    this.add(jButton2, null);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    aceptado = true;
    // aceptado is set before the panel is called, so it already holds the outcome during
    // quitaPideTexto.
    panel.quitaPideTexto(jTextField1.getText());
  }

  void jButton2_actionPerformed(ActionEvent e) {
    aceptado = false;
    // Cancel returns the text first shown, not what was typed.
    panel.quitaPideTexto(texto);
  }

  void jTextField1_keyPressed(KeyEvent e) {
    if(e.getKeyCode()==KeyEvent.VK_ENTER)
    {
      aceptado = true;
      panel.quitaPideTexto(jTextField1.getText());
    }
  }

  void jLabel1_mousePressed(MouseEvent e) {
    xp = e.getX();
    yp = e.getY();
  }

  void jLabel1_mouseDragged(MouseEvent e) {
    // Example: pressed at (10,5) and dragged to (30,8), so posicionDameTex gets (20,3).
    panel.posicionDameTex(e.getX()-xp,e.getY()-yp);
  }
}
