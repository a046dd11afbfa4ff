/*
 * A Swing window that shows PanelSim in a scroll pane and runs the simulation cycles. Key presses
 * go to the active text area if there is one. Otherwise they act as editing commands while nothing
 * runs, or are stored as input state for the running automaton. A background thread started when
 * the window is activated repeatedly claims the cycle flag through tomaCiclo, calls
 * marco1.eje.nuevoCiclo and sleeps. Clearing or replacing timer ends that loop. The key fields
 * tecla, codigoTecla, pulsadaTecla and the modifier flags are set on press and all reset on
 * release.
 */
package bratezo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class Simulacion extends JFrame implements Runnable {
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  PanelSim panelsim;
  Marco marco1;
  Thread timer=null;
  /**
   * Pause in milliseconds after each cycle the timer thread runs.
   */
  long millisCiclo = 10 ;
  /**
   * Shared by the timer thread and the event thread; true means a new cycle may be claimed through
   * tomaCiclo.
   */
  volatile boolean cicloAcabado = true;
  boolean ejecutando = false;
  /**
   * 100000 means no source polyline or vertex has been chosen yet; the 'c', '+' and '-' keys test
   * and reset these two indices against it.
   */
  int elepol = 100000, ptopol = 100000,  // índices para polilíneas editadas por píxeles
      repeticiones = 100;
  char tecla = ' ';   //caracter correspondiente a la última tecla pulsada
  int codigoTecla = -1;  //código correspondiente a la última tecla pulsada
  boolean pulsadaTecla = false, altGr = false,ctrl=false,mayus=false,alt=false;
  /**
   * The window only starts a timer thread on activation when ciclosSeg is above zero.
   */
  int ciclosSeg = 0,indSecuencia=-1,indEtapa=-1;

  public Simulacion() {
  }

  public Simulacion(Marco marco1) {
    this.marco1 = marco1;
    panelsim = new PanelSim(this,marco1);
    // Needed so processWindowEvent below receives the window events and can intercept closing.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception  {
    setSize(new Dimension(750, 300));
    setTitle("Simulación");

    addWindowListener(new WindowAdapter() {
      public void windowActivated(WindowEvent e) {
        this_windowActivated(e);
      }
      public void windowDeactivated(WindowEvent e) {
        this_windowDeactivated(e);
      }
    });
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
      public void keyReleased(KeyEvent e) {
        this_keyReleased(e);
      }
      public void keyTyped(KeyEvent e) {
        this_keyTyped(e);
      }
    });
    this.getContentPane().setLayout(borderLayout1);
    this.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
    panelsim.setPreferredSize(new Dimension(794, 548));
    jScrollPane1.getViewport().add(panelsim, null);
    // Neither the scroll pane nor the panel takes focus, so key events reach the frame's own
    // KeyListener.
    jScrollPane1.setRequestFocusEnabled(false);
    panelsim.setRequestFocusEnabled(false);

    this.requestFocus();
  }

  // la ventana no se cierra: solo se informa al usuario
  protected void processWindowEvent(WindowEvent e) {
    // The close request is swallowed and only a message is shown; every other window event goes on
    // to the default handling.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      informa("Cerrar ventana de simulación","Esta ventana solo se cierra al cerrar el programa BrateZo");
    }
    else super.processWindowEvent(e);
  }

  void salir() {
    // Clearing timer first makes the run loop's condition false, so the cycle thread stops with
    // the program.
    timer = null;
    System.exit(0);
  }

  void this_keyTyped(KeyEvent e) {
    // Typed characters matter only to an active text area and are dropped otherwise.
    if (panelsim.area!=null) panelsim.area.this_keyTyped(e);
  }

  void this_keyPressed(KeyEvent e) {
    // The whole handler is skipped while the dametex dialog is visible.
    if (!panelsim.dametex.isVisible()) {
      if (panelsim.area==null) {
        // The raw key and AltGr state are stored before any command runs, so the automaton can
        // read them during the cycle this press may trigger.
        tecla = e.getKeyChar();
        codigoTecla = e.getKeyCode();
        pulsadaTecla = true;
        altGr = e.isAltGraphDown();
        if (codigoTecla==KeyEvent.VK_ESCAPE) {// es escape
          panelsim.herr.setVisible(!panelsim.herr.isVisible());
        }
        else {

          if (tecla=='d' || tecla=='D') {
              if (!ejecutando) {
                if (!panelsim.dametex.isVisible()) marco1.edicion.pasoDibujo();
                panelsim.herr.etiqueta();
              }
          }
        }
        // The AWT codes for left, up, right and down are consecutive, so this range covers exactly
        // the four arrow keys.
        if (codigoTecla >= KeyEvent.VK_LEFT && codigoTecla <= KeyEvent.VK_DOWN) {
          // Without a point editor the arrows step the drawing sequence: left goes back one step,
          // and the other three go forward one step with different flags. With a point editor open
          // the same keys go to puntos instead.
          if (panelsim.puntos==null) {
            if (!ejecutando) {
              if (codigoTecla==KeyEvent.VK_LEFT) marco1.edicion.siguientePaso(-1,false,false);
              else
              if (codigoTecla==KeyEvent.VK_RIGHT) marco1.edicion.siguientePaso(1,false,false);
              else
              if (codigoTecla==KeyEvent.VK_UP) marco1.edicion.siguientePaso(1,true,false);
              else if (codigoTecla==KeyEvent.VK_DOWN) marco1.edicion.siguientePaso(1,false,true);
              panelsim.herr.etiqueta();
            }
          }
          else {
            if (codigoTecla==KeyEvent.VK_LEFT) panelsim.puntos.siguientePaso(-1,false,false);
            else
            if (codigoTecla==KeyEvent.VK_RIGHT) panelsim.puntos.siguientePaso(1,false,false);
            else
            if (codigoTecla==KeyEvent.VK_UP) panelsim.puntos.siguientePaso(1,true,false);
            else if (codigoTecla==KeyEvent.VK_DOWN) panelsim.puntos.siguientePaso(1,false,true);
          }
        }
        else if (codigoTecla==KeyEvent.VK_ENTER) {// es ENTER
            // Enter adds a point in the point editor, but a polyline whose npgen is not -1 ignores
            // it.
            if (panelsim.puntos!=null)
            {
                Grafico gra=(Grafico) marco1.componentes.elementAt(marco1.indCom);
                int tp=(Integer) gra.tiposEle.elementAt(marco1.edicion.indEle);
                if (tp==7)
                {
                    if (((Polilinea) gra.elementos.elementAt(marco1.edicion.indEle)).npgen==-1) panelsim.puntos.otroPunto();
                }
                else
                    panelsim.puntos.otroPunto();
            }
            }
            else if (tecla=='e' || tecla=='E') {
              // Requires a selected component of type 0 (a Grafico) and a selected element. Only
              // element type 11 has its editable flag toggled.
              if (marco1.indCom>-1 && marco1.edicion.indEle>-1 && ((Integer)marco1.tiposCom.elementAt(marco1.indCom)).intValue()==0) {
                Grafico grafico = (Grafico) marco1.componentes.elementAt(marco1.indCom);
                if ( ( (Integer) grafico.tiposEle.elementAt(marco1.edicion.indEle)).intValue() == 11) { // si es texto editable
                  Texto tex = (Texto) grafico.elementos.elementAt(marco1.edicion.indEle);
                  tex.editable = !tex.editable; // se hace no editable o editable
                  panelsim.herr.etiqueta();
                }
              }
          }
            else if (codigoTecla==KeyEvent.VK_DELETE) {// es SUPRIMIR
                // Delete removes the selected point, with the same npgen restriction as Enter.
                if (panelsim.puntos!=null)
                {
                    Grafico gra=(Grafico) marco1.componentes.elementAt(marco1.indCom);
                    int tp=(Integer) gra.tiposEle.elementAt(marco1.edicion.indEle);
                    if (tp==7)
                    {
                        if (((Polilinea) gra.elementos.elementAt(marco1.edicion.indEle)).npgen==-1) panelsim.puntos.borraPunto();
                    }
                    else
                        panelsim.puntos.borraPunto();
                }
            }
            else if (tecla=='a' || tecla=='A') {//activa o no el antialiasing del dibujo
                // de forma provisional. Sólo se mantendrá si se graba
                if (!ejecutando) {
                    if (marco1.indCom > -1) {
                        int tii= ((Integer) marco1.tiposCom.elementAt(marco1.indCom)).intValue();
                        if (tii == 0) {
                            Grafico gra = (Grafico) marco1.componentes.elementAt(marco1.indCom);
                            if (marco1.edicion.indEle >-1) {
                                tii = ((Integer) gra.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
                                // Element types map to classes here: below 6 Rectangular, 7 to 9
                                // Polilinea, 10 and 11 Texto, 12 Imag, 13 AreaTex.
                                if (tii < 6) { // rectangular
                                    Rectangular rec = (Rectangular) gra.elementos.elementAt(marco1.edicion.indEle);
                                    rec.alias = !rec.alias;
                                } else if (tii > 6 && tii < 10) { // polilínea
                                    Polilinea pol = (Polilinea) gra.elementos.elementAt(marco1.edicion.indEle);
                                    pol.alias = !pol.alias;
                                } else if (tii > 9 && tii < 12) {// texto
                                    Texto tex = (Texto) gra.elementos.elementAt(
                                        marco1.edicion.indEle);
                                    tex.alias = !tex.alias;
                                } else if (tii == 12) { // imagen
                                    Imag img = (Imag) gra.elementos.elementAt(
                                        marco1.edicion.indEle);
                                    img.alias = !img.alias;
                                } else if (tii == 13) { // área de texto
                                    AreaTex tex = (AreaTex) gra.elementos.elementAt(
                                        marco1.edicion.indEle);
                                    tex.alias = !tex.alias;
                                }
                                // Both saved flags are cleared whenever an element is selected,
                                // whichever branch above matched.
                                gra.guardado = false;
                                marco1.guardado = false;
                                panelsim.herr.etiqueta();
                            }
                        }
                    }
                }
            }
            else if (tecla=='c' || tecla=='C' || tecla=='+' ||tecla=='-') {//cambia la polilínea editada por píxeles o por grafo
               if (!ejecutando) {
                 if (panelsim.puntos!=null) {
                   // Needs a selected point in the editor and no pending extra point before a
                   // vertex can be copied into it.
                   if (panelsim.puntos.puntoSel>-1 && !panelsim.puntos.otroPunto) {
                     Polilinea pol = null;
                     Grafico gra = (Grafico) marco1.componentes.elementAt(marco1.indCom);
                     int tipoEle= ((Integer) gra.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
                     if (tipoEle==7) {
                       boolean encontrado=false;
                       // A remembered source is checked again because elements may have changed.
                       // It must still exist, be type 7, and be forced or visible at the current
                       // step pasoAct.
                       if (elepol<100000) { // verifiquemos si el elemento aún es válido
                         if (elepol>=gra.elementos.size()) elepol=100000;
                         else { //el elemento existe
                           tipoEle = ((Integer) gra.tiposEle.elementAt(elepol)).intValue();
                           if (tipoEle==7) { //es una polilínea
                             pol = (Polilinea) gra.elementos.elementAt(elepol);
                             if (pol.fuerzaDibujo || pol.pasos[gra.pasoAct]==true) { //es válida
                               encontrado=true;
                             }
                             else elepol=100000; // ya no vale, empezaremos nueva búsqueda
                           }
                           else { // conflicto entre tipos, empezaremos nueva búsqueda
                             elepol=100000;
                           }
                         }
                       }
                       // 'c', or no valid source, searches forward from the element after elepol.
                       // Example with 5 elements and elepol 3: the search starts at 4. If 4 is not
                       // usable, the loop ends with elepol 5 and nothing found. On the next press
                       // elepol is reset to 100000 and then wraps to 0.
                       if (tecla=='c' || tecla=='C' || elepol >= 100000) {
                         // Picking a new source restarts its vertex index, so 'c' always lands on
                         // vertex 0.
                         ptopol=100000;
                         encontrado=false;
                         elepol++;
                         if (elepol>=gra.elementos.size()) elepol=0;
                         while (elepol<gra.elementos.size()) {
                           tipoEle = ((Integer) gra.tiposEle.elementAt(elepol)).intValue();
                           if (tipoEle==7) { //es una polilínea
                             pol = (Polilinea) gra.elementos.elementAt(elepol);
                             if (pol.fuerzaDibujo || pol.pasos[gra.pasoAct]==true) { //es válida
                               encontrado=true;
                               break;
                             }
                           }
                           elepol++;
                         }
                       }
                       if (encontrado) { // en este caso pol sí es una polilínea valida
                         // '+' wraps past the last vertex to 0 and '-' wraps below 0 to the last.
                         // From 100000, '+' gives 100001, which wraps to 0, and '-' gives 99999,
                         // which wraps to the last vertex.
                         if (ptopol >= pol.curvas.size()) ptopol=100000;
                         if (tecla=='+') {
                           ptopol++;
                           if (ptopol >= pol.curvas.size()) ptopol = 0;
                         }
                         else if (tecla=='-') {
                           ptopol--;
                           if (ptopol <0 || ptopol >= pol.curvas.size()) ptopol=pol.curvas.size()-1;
                         }
                         else if (ptopol>=100000) ptopol=0;
                         int sel=panelsim.puntos.puntoSel;
                         float xx=((Float) pol.equis.elementAt(ptopol)).floatValue();
                         float yy=((Float) pol.yes.elementAt(ptopol)).floatValue();
                         float zz=((Float) pol.zetas.elementAt(ptopol)).floatValue();
                         float[] tr;
                         // The source vertex is in its own polyline's frame: the Grafico's trans
                         // when transformacion is -1, otherwise the tr of that Transformacion
                         // element.
                         if (pol.transformacion == -1) {
                           tr = gra.trans;
                         }
                         else {
                           tr = ( (Transformacion) gra.elementos.
                                 elementAt(pol.transformacion)).tr;
                         }
                         Polilinea pal=(Polilinea) gra.elementos.elementAt(marco1.edicion.indEle);
                         float[] trr;
                         if (pal.transformacion==-1) trr=gra.trans;
                         else trr=((Transformacion)gra.elementos.elementAt(pal.transformacion)).tr;
                         trr=trr.clone(); // copia para no alterar la transformación original
                         // Entries 0 to 2 become the offset from the target frame to the source
                         // frame, and 3 and 4 the ratio of their scales. Example: source
                         // {10,0,0,2,2} and target {0,0,0,1,1} give {10,0,0,2,2}.
                         for (int z=0;z<3;z++) trr[z]=tr[z]-trr[z];
                         trr[3]=tr[3]/trr[3];
                         trr[4]=tr[4]/trr[4];
                         // The source polyline's relative offset is applied before mapping.
                         xx+=pol.xRel;
                         yy+=pol.yRel;
                         // Scales, rotates by trr[2] radians and translates. With the example
                         // above and vertex (1,1), the result is (12,2).
                         float xfr=trr[0]+trr[3]*xx*(float) Math.cos(trr[2])-trr[4]*yy*(float) Math.sin(trr[2]);
                         float yyr=trr[1]+trr[4]*yy*(float) Math.cos(trr[2])+trr[3]*xx*(float) Math.sin(trr[2]);
                         // Only x and y are mapped; z is copied unchanged into the selected point
                         // sel.
                         pal.equis.setElementAt(new Float(xfr),sel);
                         pal.yes.setElementAt(new Float(yyr),sel);
                         pal.zetas.setElementAt(new Float(zz),sel);
                         pal.cambiado=true;
                         // For a 2D graphic the editor's puntos list holds x and y pairs side by
                         // side, so point sel sits at 2*sel and 2*sel+1.
                         if (!gra.tresD) {
                           panelsim.puntos.puntos.setElementAt(new Float(xfr),2*sel);
                           panelsim.puntos.puntos.setElementAt(new Float(yyr),2*sel+1);
                         }
                       }
                     }
                   }

                 }
               }
            }
            else if (tecla=='x' || tecla=='X') {// oculta o muestra el lado izquierdo de la polilínea generada
              if (!ejecutando && marco1.indCom > -1) {
                int tip = ((Integer) marco1.tiposCom.elementAt(marco1.indCom)).intValue();
                if (tip == 0) {
                  Grafico gra = (Grafico) marco1.componentes.elementAt(marco1.indCom);
                  if (marco1.edicion.indEle > -1) {
                    tip = ((Integer) gra.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
                    if (tip == 7) {
                      Polilinea pol = (Polilinea) gra.elementos.elementAt(marco1.edicion.indEle);
                      // Only polylines with npgen above -1 have a left side to hide.
                      if (pol.npgen > -1) {
                        pol.ocultaizq = !pol.ocultaizq;
                        gra.guardado = false;
                        marco1.guardado = false;
                        panelsim.herr.etiqueta();
                      }
                    }
                  }
                }
              }
            }

        // This runs after the command chain, so during execution the commands guarded by
        // ejecutando do nothing. The modifiers are captured, and the key triggers one extra cycle
        // at once if tomaCiclo grants it. Tab index 2 is repainted because it shows the program.
        if (ejecutando) {
          ctrl=e.isControlDown();
          mayus=e.isShiftDown();
          alt=e.isAltDown();
          altGr=e.isAltGraphDown();
          if (tomaCiclo()) {
            marco1.eje.nuevoCiclo();
            if (marco1.jTabbedPane1.getSelectedIndex()==2)
              marco1.programa.repaint();
          }
        }
        else panelsim.repaint();
      }
      else { // el área de texto estaba activa
        // An active text area gets the raw key event and no command is interpreted.
        panelsim.area.this_keyPressed(e);
      }
    }
  }

  public void informa(String titulo,String texto) {
    // Shows the message in a Dialogo2 with a fixed size and position.
    Dialogo2 muestra=new Dialogo2(this,titulo,true,texto);
    muestra.setSize(694,150);
    muestra.setLocation(40,200);
    muestra.setVisible(true);
  }

  void this_keyReleased(KeyEvent e) {
    // Releasing any key clears all key state, even if another key is still held down.
    pulsadaTecla = false;
    codigoTecla = -1;
    tecla = ' ';
    ctrl=false;mayus=false;alt=false;altGr=false;
  }

  void pideTexto(Texto texto) { //llamada al diálogo para pedir el texto del componente seleccionado
    PideTexto tex;
    tex = new PideTexto(this,"Añadir texto",true,"¿Texto a incluir?:");
    tex.getPreferredSize();
    tex.setLocation(200, 0);
    tex.setVisible(true);
    String textex = tex.devuelve();
    // A null or empty answer keeps the previous text; texpinta is refreshed from texto in both
    // cases.
    if (textex!=null && textex.length()!=0) texto.texto=textex;
    texto.texpinta=texto.texto;
  }

  boolean si_no(String titulo,String mensaje) { // llamada al diálogo Dialogo1 para preguntar si_no
    boolean bol = false;
    Dialogo1 confirma = new Dialogo1(this,titulo,true,mensaje);
    confirma.getPreferredSize();
    confirma.setLocation(200, 0);
    // The input field is hidden, so the dialog is a plain yes/no question. Any result other than
    // "cancelado" counts as yes.
    confirma.jTextField1.setVisible(false);
    confirma.jButton1.setText("SI");
    confirma.jButton2.setText("NO");
    confirma.setVisible(true);
    String texto = confirma.devuelve();
    if (!"cancelado".equals(texto)) bol = true;
    return bol;
  }

/**
 * Takes the finished cycle for the caller, the timer or a key, so that only one of them starts the
 * next one.
 */
synchronized boolean tomaCiclo() {
  // A caller that gets true owns the cycle. The flag stays false until something sets it back to
  // true, and until then every other call returns false.
  if (!cicloAcabado) return false;
  cicloAcabado=false;
  return true;
}

public void run() { // para actualizar periódicamente el cálculo del autómata y dibujo del panelsim
        // The loop runs only while this thread is the one stored in timer. Clearing or replacing
        // timer ends it at the next check, after the current sleep.
        while (Thread.currentThread() == timer)
        {
            if (tomaCiclo())
            {
                try {
                    marco1.eje.nuevoCiclo();
                }
                catch (Exception ex)
                {
                  // If the cycle throws, the flag is released so the next pass can try again.
                  // After a normal cycle the flag is left as nuevoCiclo left it.
                  cicloAcabado=true;
                }
                if (marco1.jTabbedPane1.getSelectedIndex()==2)
                  marco1.programa.repaint();
                try
                {
                    // The pause follows the cycle, so one full iteration lasts the cycle time plus
                    // millisCiclo.
                    Thread.sleep(millisCiclo);
                }
                catch (InterruptedException e)
                {
                    cicloAcabado=true;
                    timer=null;
                }
            }
            else
            {
                try
                {
                    // When the cycle is still owned, for example by a key press, the loop polls
                    // again every 10 ms.
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    cicloAcabado=true;
                    timer=null;
                }
            }
        }
    }

  void this_windowActivated(WindowEvent e) {
    // Each activation makes a new thread and stores it in timer, so any earlier thread sees it is
    // no longer timer and exits.
    if (ciclosSeg>0) {
      timer=new Thread(this);
      timer.start();
      panelsim.flancoTimer=true; // para que espere al primer ciclo
    }
  }

  void this_windowDeactivated(WindowEvent e) {
    // Losing activation stops the cycles; they resume on the next activation if ciclosSeg is still
    // positive.
    timer =null;
  }

  void ajustaVentana() { // para ajustar el tamaño de la ventana al tamaño del panel
    panelsim.nuevoTam=false;
    panelsim.offI=null;
    panelsim.setPreferredSize(new Dimension(panelsim.ancho,panelsim.alto));
    Dimension ventana=getSize();
    // Frame size minus content pane size is the size of the window decorations; the panel size
    // plus a 4-pixel margin is added to it. Example: frame 750x300, content 734x262, panel 800x600
    // gives 820x642.
    int ancho2=ventana.width-getContentPane().getWidth()+panelsim.ancho+4;
    int alto2=ventana.height-getContentPane().getHeight()+panelsim.alto+4;
    // Resizing happens only when the size differs. It is limited to the screen, centred, and the
    // frame is hidden and shown again so the new size takes effect.
    if (ventana.width!=ancho2 || ventana.height!=alto2) {
      Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
      if (alto2>pantalla.height) alto2=pantalla.height;
      if (ancho2>pantalla.width) ancho2=pantalla.width;
      setBounds((pantalla.width-ancho2)/2,(pantalla.height-alto2)/2,ancho2,alto2);
      setVisible(false);
      setVisible(true);
      repaint();
    }
  }
}
