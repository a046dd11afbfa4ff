/*
 * Shows an Imprimir panel page by page inside a frame, with a strip of five labels along the top
 * that act as buttons for previous, next, first, last and print. Mouse presses on the labels and
 * the PgUp, PgDn, Home and End keys go through the same four page handlers, which keep
 * imprimir.npag between 0 and imprimir.ultpag and repaint. The arrow keys scroll the panel
 * vertically by changing imprimir.despY in steps of 100. Closing the window clears marco1.pc
 * before disposing, and printing first asks for confirmation through a Dialogo1.
 */
package bratezo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ProgramaCompleto extends JFrame {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    /**
     * Marco received from the caller; it is handed to the Imprimir panel and read again when
     * scrolling and closing.
     */
    Marco marco1;
    Imprimir imprimir;
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();

    /**
     * marco1 must be assigned before jbInit runs, because jbInit builds the Imprimir panel from
     * it. Any exception during setup is only printed, so the frame is still returned even if its
     * layout was left half built.
     */
    public ProgramaCompleto(Marco marco) {
        marco1 = marco;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
          }
        }

    private void jbInit() throws Exception {
        getContentPane().setLayout(borderLayout1);
        jPanel1.setBackground(Color.gray);
        // In BorderLayout.NORTH only the preferred height counts, so the strip is 28 pixels tall
        // and stretched to the frame width; the labels at y 4 with height 20 fit inside it.
        jPanel1.setPreferredSize(new Dimension(10, 28));
        // With a null layout each label is placed only by its setBounds rectangle below.
        jPanel1.setLayout(null);
        imprimir = new Imprimir(marco1);
        imprimir.setLayout(null);
        imprimir.setBackground(SystemColor.control);
        imprimir.setSize(596, 842);
        this.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                this_keyPressed(e);
            }
        });
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        jLabel1.setBackground(SystemColor.desktop);
        jLabel1.setForeground(Color.white);
        jLabel1.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.setOpaque(true);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Anterior (PgUp)");
        jLabel1.setBounds(new Rectangle(97, 4, 121, 20));
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                jLabel1_mousePressed(e);
            }
        });
        jLabel2.setBounds(new Rectangle(223, 4, 125, 20));
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                jLabel2_mousePressed(e);
            }
        });
        jLabel2.setText("Siguiente (PgDn)");
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setOpaque(true);
        jLabel2.setBorder(BorderFactory.createEtchedBorder());
        jLabel2.setForeground(Color.white);
        jLabel2.setBackground(SystemColor.desktop);
        jLabel3.setBounds(new Rectangle(353, 4, 121, 20));
        jLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                jLabel3_mousePressed(e);
            }
        });
        jLabel3.setText("Primero (Home)");
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setOpaque(true);
        jLabel3.setBorder(BorderFactory.createEtchedBorder());
        jLabel3.setForeground(Color.white);
        jLabel3.setBackground(SystemColor.desktop);
        jLabel4.setBounds(new Rectangle(479, 4, 117, 20));
        jLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                jLabel4_mousePressed(e);
            }
        });
        jLabel4.setText("Último (End)");
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setOpaque(true);
        jLabel4.setBorder(BorderFactory.createEtchedBorder());
        jLabel4.setForeground(Color.white);
        jLabel4.setBackground(SystemColor.desktop);
        jLabel5.setBounds(new Rectangle(601, 4, 84, 20));
        jLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                jLabel5_mousePressed(e);
            }
        });
        jLabel5.setText("Imprimir");
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setOpaque(true);
        jLabel5.setBorder(BorderFactory.createEtchedBorder());
        jLabel5.setForeground(Color.white);
        jLabel5.setBackground(SystemColor.desktop);
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(jLabel5, null);
        getContentPane().add(imprimir, BorderLayout.CENTER);
    }

    /**
     * The navigation keys reuse the label handlers and pass null, which works because none of
     * those handlers reads its event.
     */
    void this_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_HOME) {
            jLabel3_mousePressed(null);
          } else if (e.getKeyCode() == KeyEvent.VK_END) {
            jLabel4_mousePressed(null);
          } else if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
            jLabel1_mousePressed(null);
          } else if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
            jLabel2_mousePressed(null);
          } else if (e.getKeyCode() == KeyEvent.VK_RIGHT ||
                     e.getKeyCode() == KeyEvent.VK_DOWN) {
            // Scrolls down 100 pixels, then clamps to 1158 minus the content-pane height of
            // marco1.pc; with a 600-pixel pane the limit is 558, so despY 500 becomes 600 and is
            // cut back to 558.
            imprimir.despY += 100;
            int despYmax = 1158 - marco1.pc.getContentPane().getHeight();
            if (imprimir.despY > despYmax) imprimir.despY = despYmax;
            imprimir.repaint();
          } else if (e.getKeyCode() == KeyEvent.VK_LEFT ||
                     e.getKeyCode() == KeyEvent.VK_UP) {
            // Scrolls up 100 pixels, never below 0.
            imprimir.despY -= 100;
            if (imprimir.despY < 0) imprimir.despY = 0;
            repaint();
          }
        }

    /**
     * After this runs marco1.pc is null, so nothing that reads it, including the scroll bound in
     * this_keyPressed, may act on this frame afterwards.
     */
    void this_windowClosing(WindowEvent e) {
        marco1.pc = null;
        dispose();
      }

    /**
     * Turns Dialogo1 into a yes/no prompt: the text field is hidden and the two buttons are
     * relabelled SI and NO. The answer is read with devuelve after setVisible returns and is
     * compared against the cancel marker.
     */
    boolean si_no(String titulo, String mensaje) {
        boolean bol = false;
        Dialogo1 confirma = new Dialogo1(this, titulo, true, mensaje);
        confirma.getPreferredSize();
        confirma.setLocation(200,0);
        confirma.jTextField1.setVisible(false);
        confirma.jButton1.setText("SI");
        confirma.jButton2.setText("NO");
        confirma.setVisible(true);
        String texto = confirma.devuelve();
        if (texto != "cancelado") bol = true;
        return bol;
      }

    /**
     * Does nothing on page 0, so npag never goes negative.
     */
    void jLabel1_mousePressed(MouseEvent e) {//boton < (pagina anterior)
        if (imprimir.npag > 0) {
            imprimir.npag--;
            imprimir.repaint();
          }
        }

    /**
     * Stops at ultpag, so npag never passes the last page.
     */
    void jLabel2_mousePressed(MouseEvent e) {//boton > (pagina siguiente)
        if (imprimir.npag < imprimir.ultpag) {
            imprimir.npag++;
            imprimir.repaint();
          }
        }

    /**
     * Skips the repaint when the first page is already shown.
     */
    void jLabel3_mousePressed(MouseEvent e) {//boton << (primera pagina)
        if (imprimir.npag > 0) {
            imprimir.npag = 0;
            imprimir.repaint();
          }
        }

    /**
     * Skips the repaint when the last page is already shown.
     */
    void jLabel4_mousePressed(MouseEvent e) {//boton >> (ultima pagina)
        if (imprimir.npag < imprimir.ultpag) {
            imprimir.npag = imprimir.ultpag;
            imprimir.repaint();
          }
        }

    /**
     * Prints through imprimir only after the user confirms in si_no.
     */
    void jLabel5_mousePressed(MouseEvent e) {//boton impresora
        if (si_no("Imprimir págima actual", "¿Imprimir?"))
            imprimir.imprimir();
        }
}
