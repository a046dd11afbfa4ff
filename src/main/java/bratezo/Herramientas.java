/*
 * A floating toolbar for the graphic editor. It paints a button image, turns each mouse press into
 * a button index on a 25-pixel grid, and runs the matching action on the element selected in
 * marco1 and drawn on the PanelSim panel. The top 21 pixels are a drag handle. The second row
 * creates new elements, and the third row edits, finishes, saves, navigates, moves, copies, pastes
 * and sets drawing options. Actions share state in marco1 (indCom, edicion.indEle, guardado) and
 * in panel (terminado, puntos, muevecomp), and several refuse to run until panel.terminado marks
 * the current element finished. paintComponent outlines in red the buttons matching the current
 * options, and etiqueta rewrites the status label after changes.
 */
package bratezo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Herramientas extends JPanel  {
  /**
   * Point of the last mouse press, relative to this panel. It is used to decode the pressed button
   * and as the grab offset while dragging the toolbar.
   */
  int xp = 0,yp = 0;
  Image herramientas;
PanelSim panel;
  /**
   * Clipboard of the copy button. After a copy it holds the element type as an Integer at index 0
   * and a separate element of that type at index 1. Paste requires exactly these two entries.
   */
  Vector copia = new Vector(2);
  /**
   * Coordinate texts drawn in white at the top of the toolbar. They are only read here.
   */
  String coorX = "",coorY = "";
  Marco marco1;
  /**
   * Read right after a NuevoElemento is built from the second row. Only when it is true does the
   * panel switch to unfinished-editing mode and change its cursor.
   */
  boolean creado = false;
  JLabel jLabel1 = new JLabel();
  
  /**
   * Marks that the mesh variant of the open-line tool was chosen. It is set on the creation press
   * and on a paste of type 7.
   */
  boolean esmalla = false;
  Image mallas;
  
  
  /**
   * Keeps the drawing panel and the main frame, which every action reads from, then builds the UI.
   * Any exception from jbInit is printed and swallowed, so the toolbar may appear partly built.
   */
  public Herramientas(PanelSim panel1,Marco marco) {
    panel = panel1;
    marco1 = marco;
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Uses absolute layout. The status label sits at y=71, below the three image rows that the press
   * handler decodes (under 22, 22 to 43, and 44 and up).
   */
  void jbInit() throws Exception {
    jLabel1.setText(" Tecla ESC (ver / ocultar este cuadro)  No existe aplicación (archivos de extensión apl)");
    jLabel1.setBounds(new Rectangle(0, 71, 556, 15));
    this.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        this_mouseDragged(e);
      }
    });
    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        this_mousePressed(e);
      }
    });
    this.setLayout(null);
    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    this.setBorder(BorderFactory.createLineBorder(Color.black));
    String sep = File.separator;
    // Both images load from paths relative to the working directory. Toolkit.getImage loads
    // asynchronously, and drawImage with this panel as observer repaints once the pixels arrive.
    herramientas = Toolkit.getDefaultToolkit().getImage("."+sep+"classes"+sep+"bratezo"+sep+"edicion.gif");
    mallas = Toolkit.getDefaultToolkit().getImage("."+sep+"classes"+sep+"bratezo"+sep+"mallas.gif");
    this.add(jLabel1, null);
  }

  /**
   * Opens the selected element of a graphic component for editing. It does nothing unless the
   * previous element is finished and a component is selected, and it only acts on type 0
   * components with a selected element.
   */
  void editar() {
        if(!panel.terminado || marco1.indCom < 0)
         return;
        int tipo = ((Integer)marco1.tiposCom.elementAt(marco1.indCom)).intValue();
        if( tipo==0 && marco1.edicion.indEle>-1) {
           Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
           int tipoE = ((Integer)gra.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
           // In perspective components, only type 7 (open line or mesh) and types above 13 can be
           // edited. For example, type 10 is rejected and type 14 passes.
           if(gra.tresD && tipoE!=7 && tipoE <= 13 )
              panel.sim.informa("Mensaje de error.","Solo pueden ser editados en perspectiva lineas abiertas, mallas y transformaciones.");
           else {
             // This step recurs before every change in this file. If the simulation is running, it
             // calls the program panel's jButton2 release handler before the element is touched.
             if(marco1.simulacion.ejecutando)
               marco1.programa.jButton2_mouseReleased(null);
             marco1.programa.jButton1.setEnabled(false);
             panel.siPuntos = true;
             panel.terminado=false;
             // Type 13 gets a text-area editor, type 6 gets no point editing (siPuntos false), and
             // every other type gets a new Puntos point editor with a crosshair cursor.
             if(tipoE!=13) {
               if(tipoE != 6) {
                 panel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                 panel.puntos = new Puntos(false,marco1,panel,panel.plan);
               }
               else panel.siPuntos = false;
             }
             else {
                 panel.setCursor(new Cursor(Cursor.TEXT_CURSOR));
                 String tit = ((String)gra.nombresEle.elementAt(marco1.edicion.indEle)).toString()+
                                    " (las opciones afectan desde la posición del cursor)  ";
                 // Opens a fixed 530 by 85 TextoArea on the selected AreaTex, titled with the
                 // element name. It hides panel.herr and takes the keyboard focus.
                 panel.area = new TextoArea(marco1.simulacion,tit,false,panel,null,
                        (AreaTex)gra.elementos.elementAt(marco1.edicion.indEle),gra,true);
                 panel.area.setBounds(0,0,530,85);
                 panel.area.setResizable(false);
                 panel.area.setVisible(true);
                 panel.herr.setVisible(false);
                 panel.area.requestFocus();
                 panel.siPuntos = false;
             }
             // Marks both the graphic component and the whole application as unsaved.
             gra.guardado = false;
             marco1.guardado = false;
             panel.repaint();
             etiqueta();
           }
        }
      }

  /**
   * Decodes a press into a button index. The press first returns the keyboard focus to the
   * simulation window.
   */
  void this_mousePressed(MouseEvent e) {
    xp = e.getX();
    yp = e.getY();
    marco1.simulacion.requestFocus();
    // Presses on the drag strip do nothing here. Dragging from that strip is handled in
    // this_mouseDragged.
    if(yp <= 21) return;
    // Buttons are 25 pixels wide, starting at x=2. For example, x=190 gives (190-2)/25 = 7, and
    // x=100 gives 3.
    int num = (xp-2)/25;
    if(yp < 44) {
     // Second row: creation tools. Indices 17 and 18 pass this test but create nothing, because of
     // the num<17 check below. Nothing happens while the panel's list is visible.
     if(num<19 && !panel.jList1.isVisible()) {
      if(marco1.indCom>-1) {
       int tipo = ((Integer)marco1.tiposCom.elementAt(marco1.indCom)).intValue();
       if(tipo==0) {
        if(num<17) {
         if(!panel.terminado) {
           panel.sim.informa("Mensaje de error.","Elemento seleccionado no terminado, pulse opción FIN.");
          return;
         }
          Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
          // Same perspective rule as in editar, applied to the tool index, which here equals the
          // element type created.
          if(gra.tresD && num!=7 && num <= 13 )
            panel.sim.informa("Mensaje de error.","Los componentes en perspectiva solo admiten lineas abiertas, mallas y transformaciones.");
          else {
           if(marco1.simulacion.ejecutando)
            marco1.programa.jButton2_mouseReleased(null);
           marco1.programa.jButton1.setEnabled(false);
           // Button 7 spans x 177 to 201. A press from x=190 on, its right part, picks the mesh
           // variant and resets panel.mallaCreada.
           esmalla = num==7 && xp>=190;
           if(esmalla) panel.mallaCreada=false;
           new NuevoElemento((Grafico)marco1.componentes.elementAt(marco1.indCom),num,marco1,false);
           // Only after a successful creation does the element stay unfinished until the FIN
           // button. The cursor becomes a text cursor for text areas (13) and a crosshair
           // otherwise.
           if(creado) {
             panel.terminado=false;
             etiqueta();
             if(num!=13)
               panel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
             else
               panel.setCursor(new Cursor(Cursor.TEXT_CURSOR));
           }
         }
        }
       }
       else panel.sim.informa("Mensaje de error.","El componente seleccionado no es de tipo gráfico.");
      }
      else panel.sim.informa("Mensaje de error.","No está seleccionado ningún componente en el que dibujar.");
     }
    }
    else {
     // Set by actions that need a finished element when panel.terminado is false. It is reported
     // once, after the dispatch.
     boolean error = false;
     // Third row. Buttons 10, 11 and 12 work without a selected component. The rest need indCom
     // above -1.
     if(num == 10)  // editar
       editar();
     else if(num == 11) {  // fin
         // FIN. Re-enables the program button disabled at edit or create time, drops the point
         // editor, and marks the element finished.
         marco1.programa.jButton1.setEnabled(true);
         panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
         panel.terminado=true;
         panel.puntos = null;
         panel.repaint();
         etiqueta();
      }
     else if(num == 12) {  // guarda
       marco1.edicion.jButton8_actionPerformed(null);
       etiqueta();
     }
     else if(num<22 && marco1.indCom>-1) {
       int tipo = ((Integer)marco1.tiposCom.elementAt(marco1.indCom)).intValue();
       if(num==20) {        // atras
         // Moves to the previous component through the edition combo box, only while no element is
         // half edited. At the first component nothing changes, but the label is refreshed.
         if(panel.terminado) {
          if(marco1.indCom>0)
           marco1.edicion.jComboBox4.setSelectedIndex(marco1.indCom-1);
          etiqueta();
         }
         else error=true;   
        }
        else if(num==21) {    // adelante
         if(panel.terminado) {
          if(marco1.indCom<marco1.componentes.size()-1)
           marco1.edicion.jComboBox4.setSelectedIndex(marco1.indCom+1);
          etiqueta();
         }
         else error=true;   
        }
        else if(num==19) {    // mover 
         // Arms component moving on the panel. For a graphic component it needs a selected
         // element. For a page component only the application is marked unsaved.
         if(panel.terminado) {
          if(tipo==0) {
           if(marco1.edicion.indEle>-1) {
            if(marco1.simulacion.ejecutando)
              marco1.programa.jButton2_mouseReleased(null);
            Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
            gra.guardado = false;
            marco1.guardado = false;
            panel.muevecomp = true;
            repaint();
           }
          }
          else {
            if(marco1.simulacion.ejecutando)
              marco1.programa.jButton2_mouseReleased(null);
            Pagina pag = (Pagina)marco1.componentes.elementAt(marco1.indCom);
            marco1.guardado = false;
            panel.muevecomp = true;
            repaint();
          }
         }
         else error=true;  
        }
        else if (num == 18) {   // pegar
         if(panel.terminado) {
           // Paste needs a graphic component and a full clipboard. A copied Sonido or an unknown
           // type leaves the clipboard short, so it never pastes.
           if(marco1.indCom>-1 && tipo==0 && copia.size()==2) {
            if(marco1.simulacion.ejecutando)
              marco1.programa.jButton2_mouseReleased(null);
            Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
            int tipoE = ((Integer)copia.elementAt(0)).intValue();
            // Same perspective rule as for creation.
            if(gra.tresD && tipoE!=7 && tipoE <= 13 )
              panel.sim.informa("Mensaje de error.","Los componentes en perspectiva solo admiten lineas abiertas, mallas y transformaciones.");
            else if(tipoE>-1) {
             // A pasted open line counts as a mesh when its source had a grid width, npgen above
             // -1.
             if(tipoE == 7)
                esmalla = ((Polilinea)copia.elementAt(1)).npgen > -1;
             // Creates a blank element of the copied type, then fills whichever element
             // edicion.indEle names after NuevoElemento returns, from the clipboard. The clipboard
             // object itself is never placed in the component, so repeated pastes stay
             // independent.
             new NuevoElemento(gra,tipoE,marco1,true);
             copiarElemento(tipoE,copia.elementAt(1),gra.elementos.elementAt(marco1.edicion.indEle));
             // Line types 7 to 9 are flagged as changed after the copy. Then editar opens the
             // pasted element for editing at once.
             if(tipoE>6 && tipoE < 10)
              ((Polilinea)gra.elementos.elementAt(marco1.edicion.indEle)).cambiado = true;
             etiqueta();
             editar();
           }
          }
         }
         else error=true;   
        }
        else if (num == 17) {   // copiar
         if(panel.terminado) {
           if(marco1.indCom>-1 && tipo==0 && marco1.edicion.indEle>-1) {
            if(marco1.simulacion.ejecutando)
              marco1.programa.jButton2_mouseReleased(null);
            Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
            int tipoE = ((Integer)gra.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
            // Builds a fresh element of the same type and copies the selected one into it. Later
            // edits to the source therefore do not reach the clipboard. Type 6 adds nothing, so
            // the clipboard stays empty. Types from 17 up add only the Integer.
            copia.removeAllElements();
            if(tipoE!=6)
              copia.addElement(new Integer(tipoE));
            if(tipoE < 6)
              copia.addElement(new Rectangular(tipoE));
            else if(tipoE!=6) {
            if(tipoE < 10)
              copia.addElement(new Polilinea(tipoE));
            else if(tipoE < 12)
              copia.addElement(new Texto("Arial",0,12,tipoE));
            else if(tipoE==12)
              copia.addElement(new Imag(marco1,null));
            else if(tipoE==13)
              copia.addElement(new AreaTex("Arial",0,12,marco1,null,gra));
            else if(tipoE < 17)
              copia.addElement(new Transformacion(tipoE));
            }
            if(copia.size()==2)
              copiarElemento(tipoE,gra.elementos.elementAt(marco1.edicion.indEle),copia.elementAt(1));
           }
         }
         else error=true;   
        }
       else if(num == 15 || num == 16) { // salto en el punto seleccionado
         // Buttons 15 and 16 act only on line types 7 to 9, and only while a point editor exists
         // and an element is selected.
         if(marco1.simulacion.panelsim.puntos!= null && marco1.edicion.indEle>-1) {
          if(marco1.simulacion.ejecutando)
              marco1.programa.jButton2_mouseReleased(null);
          Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
          int tipoE = ((Integer)gra.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
          if(tipoE > 6 && tipoE < 10) {
            Polilinea ele = (Polilinea)gra.elementos.elementAt(marco1.edicion.indEle);
            int pSel = marco1.simulacion.panelsim.puntos.puntoSel;
            // Mesh case. Button 15 acts only on a point whose jump flag is set, and 16 only on one
            // that is clear. Either press inverts the flag.
            if(tipoE==7 && ele.npgen!=-1) {
             if(pSel>-1) {
              boolean saltar = ((Boolean)ele.saltos.elementAt(pSel)).booleanValue();
              if( (num == 15 && saltar) || (num == 16 && !saltar) ) {
                // Maps a grid point of a mesh to the polygon whose visibility follows that point's
                // jump flag. Each row of npgen points gives npgen-1 polygons. Example: npgen=4 and
                // pSel=9 give (9/4)*3 + 9%4 = 2*3+1 = 7. Points of the last column and of the last
                // row start no polygon, and are skipped.
                int np = (pSel/ele.npgen)*(ele.npgen-1) + pSel%ele.npgen;
                if(np < ele.poligonos.size() && pSel%ele.npgen < ele.npgen-1) {
                  ele.cambialin = true;
                  ele.cambiopts = true;
                  // The polygon becomes visible exactly when the old flag was true. For example,
                  // 15 on a jumped point clears the jump and shows its polygon, and 16 hides it.
                  ele.saltos.setElementAt(new Boolean(!saltar),pSel);
                  ((Poligono)ele.poligonos.elementAt(np)).visible = saltar;
                  ele.cambiado = true;
                  panel.repaint();
                }
              }
             }
            }
            else {
             // Plain line case. The first point (index 0) cannot be changed. Button 15 clears the
             // jump at the selected point. Button 16 sets it if it is not set already.
             if(pSel>0) {
              if(num==15) ele.saltos.setElementAt(new Boolean(false),pSel);
              else
                if(!((Boolean)ele.saltos.elementAt(pSel)).booleanValue()) {
                   ele.saltos.setElementAt(new Boolean(true),pSel);
                   // When the previous point also jumps, the point after the new jump loses its
                   // curve flag, provided that point exists.
                   if(pSel+1<ele.curvas.size() && ((Boolean)ele.saltos.elementAt(pSel-1)).booleanValue())
                      ele.curvas.setElementAt(new Boolean(false),pSel+1);
                }
              ele.cambiado = true;
              panel.repaint();
             }
            }
          }
         }
       }
       else if(tipo==0) {
        Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
        if(grafico.elementos.size()>0) {
          int tipoE = ((Integer)grafico.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
          // Previous and next element within the component, bounded to 0 and size-1. marcaElemento
          // receives the already changed index.
          if(num == 13) {      // atras
            if(panel.terminado) {
              if(marco1.edicion.indEle>0)
               marco1.marcaElemento(--marco1.edicion.indEle);
              etiqueta();
            }
            else error=true;
          }
          else if(num == 14) {    // adelante
           if(panel.terminado) {
            if(marco1.edicion.indEle < grafico.elementos.size()-1)
             marco1.marcaElemento(++marco1.edicion.indEle);
            etiqueta();
           }
           else error=true;
          }
          else if(num == 8 || num == 9) {       // trazo 
              boolean trazo = num==9;
              if(tipoE < 12) {
                if(marco1.simulacion.ejecutando)
                  marco1.programa.jButton2_mouseReleased(null);
                if(tipoE > 9) {
                  Texto tex = (Texto)grafico.elementos.elementAt(marco1.edicion.indEle);
                  tex.trazo = trazo;
                  if(trazo)
                   tex.trazos = panel.dameTrazos(grafico);
                }
                else if(tipoE > 6) {
                  Polilinea pol = (Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle);
                  pol.trazo = trazo;
                  if(trazo)
                   pol.trazos = panel.dameTrazos(grafico);
                }
                else if(tipoE < 4) {
                  Rectangular rec = (Rectangular)grafico.elementos.elementAt(marco1.edicion.indEle);
                  rec.trazo = trazo;
                  if(trazo)
                   rec.trazos = panel.dameTrazos(grafico);
                }
               marco1.edicion.repaint(635,150,154,16);
               panel.repaint();
              }
            }
            else if(num > 4 && num < 8) {  // terminacion
              if(tipoE > 6 && tipoE < 10) {
                if(marco1.simulacion.ejecutando)
                  marco1.programa.jButton2_mouseReleased(null);
                ((Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle)).extremo = num - 5;
                grafico.guardado = false;
                marco1.guardado = false;
                panel.repaint();
              }
            }
            else if(num > 1 && num < 5) {     // union
              if(tipoE < 2 || (tipoE > 6 && tipoE < 10)) {
                if(marco1.simulacion.ejecutando)
                  marco1.programa.jButton2_mouseReleased(null);
                if(tipoE < 2) 
                  ((Rectangular)grafico.elementos.elementAt(marco1.edicion.indEle)).union = num - 2;
                else
                  ((Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle)).union = num - 2;
                grafico.guardado = false;
                marco1.guardado = false;
                panel.repaint();
              }
            }
            else if(num < 2) {    // redondeado
              if(tipoE < 2) {
                if(marco1.simulacion.ejecutando)
                  marco1.programa.jButton2_mouseReleased(null);
                ((Rectangular)grafico.elementos.elementAt(marco1.edicion.indEle)).redondeado = num==1;
                grafico.guardado = false;
                marco1.guardado = false;
                panel.repaint();
              }
              else if(tipoE > 6 && tipoE < 10) {
                if(marco1.simulacion.ejecutando)
                  marco1.programa.jButton2_mouseReleased(null);
                Polilinea pol = ((Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle));
                pol.cambiado = true;
                // On a mesh any selected point takes the flag. On a plain line the point must not
                // be the first. Its curve flag changes only if the point before it does not jump,
                // or if the two points before it both jump.
                if(panel.puntos!=null && panel.puntos.puntoSel>-1) {
                  if(tipoE==7 && pol.npgen!=-1) {
                    if(panel.puntos.puntoSel>-1) {
                     if(num== 0) pol.curvas.setElementAt(new Boolean(false),panel.puntos.puntoSel);
                     else pol.curvas.setElementAt(new Boolean(true),panel.puntos.puntoSel);
                     pol.cambialin = true;
                     pol.cambiado = true;
                    }
                  }
                  else {
                    if(panel.puntos.puntoSel>0) {
                      if(!((Boolean)pol.saltos.elementAt(panel.puntos.puntoSel-1)).booleanValue()) {
                         pol.curvas.setElementAt(new Boolean(num==1),panel.puntos.puntoSel);
                         pol.cambialin = true;
                      }
                      else if(panel.puntos.puntoSel>1 && ((Boolean)pol.saltos.elementAt(panel.puntos.puntoSel-2)).booleanValue()) {
                         pol.curvas.setElementAt(new Boolean(num==1),panel.puntos.puntoSel);
                         pol.cambialin = true;
                      }
                    }
                  }
                }
                panel.repaint();
              }
            }  
          }
        }
      }
      if(error)
            panel.sim.informa("Mensaje de error.","Elemento seleccionado no terminado, pulse opción FIN.");
    }
  }

  /**
   * Drags the toolbar only when the press started on the title strip. The offset is the distance
   * from the press point.
   */
  void this_mouseDragged(MouseEvent e) {
     if(yp < 21)
      panel.posicionHerr(e.getX()-xp,e.getY()-yp);
    }

  /**
   * Paints the button image, then texts and red outlines that mirror the state of the selected
   * component and element.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    g.drawImage(herramientas, 0, 0, this);
    g.setFont(new Font("arial",Font.PLAIN,12));
    g.setColor(Color.white);
    g.drawString(coorX,20,16);
    g.drawString(coorY,70,16);
    g.setColor(new Color(0,255,255));
    if(marco1.indCom>-1) {
      // Cyan header with the component index and name, then for graphics the current step number
      // in black.
      g.drawString("Componente "+marco1.indCom+"  "+((String)marco1.nombresCom.elementAt(marco1.indCom)).toString(),120,16);
      int tipo = ((Integer)marco1.tiposCom.elementAt(marco1.indCom)).intValue();
      if(tipo==0) {
        Grafico grafico = (Grafico)marco1.componentes.elementAt(marco1.indCom);
        g.setColor(Color.black);
        g.drawString(""+grafico.pasoAct,516,38);
        int iele = marco1.edicion.indEle;
        if(iele>-1) {
         // With a point editor, the selected point's index is shown. A mesh with a selected point
         // paints the mallas image over the buttons.
         if(panel.puntos!=null) {
          int psel = panel.puntos.puntoSel;
          int tE = panel.puntos.tipoEle;
          if(psel>-1) {
           g.drawString(""+(psel),455,38);
           boolean esmalla = tE == 7 && ((Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle)).npgen > -1;
           if(esmalla)
               g.drawImage(mallas, 0, 0, this);
          }              
          // Key help for the element type being edited, on a light gray bar. Type 13 shows none
          // because it has its own editor.
          if(tE!=13) {
            g.setColor(Color.lightGray);
            String ayuda = "Dibujar si/no(D)";
            g.fillRect(3,24,424,19);
            g.setColor(Color.black);
            if(tE > 5) {
             if(tE < 10) {
               boolean esmalla = tE == 7 && ((Polilinea)grafico.elementos.elementAt(marco1.edicion.indEle)).npgen > -1;
               if(!esmalla)
                ayuda += ", cambio punto(flechas), insertar punto(Enter) y borrarlo(Del)";
               else
                ayuda += ", cambio punto(flechas)";   
             }
             else if(tE < 12) {
               ayuda += ", modificar texto(Enter)";
               if(tE == 11) {
                 Texto tex = (Texto)grafico.elementos.elementAt(iele);
                 if(tex.editable) ayuda += ", Editable (cambiar con E)";
                 else ayuda += ", No editable (cambiar con E)";
               }
             }
             else if(tE == 12)
               ayuda += ", cambiar por otra imagen(Enter)";
             else
               ayuda += ", cambio punto(flechas), insertar punto(Enter) y borrarlo(Del)";
            }
            g.drawString(ayuda,4, 38);   
          }
         }
         else if(!panel.terminado) {
            g.setColor(Color.lightGray);
            g.fillRect(3,24,424,19);
            g.setColor(Color.black);
            // With no point editor and an unfinished element, the bar tells where to start
            // drawing. Type 6 instead shows the key that toggles it in the current step.
            if(((Integer)grafico.tiposEle.elementAt(iele)).intValue()!=6)
                g.drawString("Pulse y arrastre en panel donde comenzar elemento.",4, 38);
            else
                g.drawString("Pulse D para ejecutar/no ejecutar en paso actual.",4, 38);
         }
         g.setColor(new Color(0,0,255));
         g.fillRect(338,3,189,18);
         g.setColor(new Color(255,255,0));
        String textoEle = "Elemento "+iele+"  "+((String)grafico.nombresEle.elementAt(iele)).toString();
        g.drawString(textoEle,340,16);   
        int tipoEle;
        g.setColor(Color.red);
        // Red outlines sit over third-row buttons at x = 2+25*k. For example, 477 is button 19
        // (move), 277 is 11 (FIN) and 252 is 10 (edit).
        if(panel.muevecomp)
          g.drawRect(477,46,25,20);
        if(panel.terminado)
          g.drawRect(277,46,25,20);
        else
          g.drawRect(252,46,25,20);
        // Queries Comunicacion for the selected element with four bytes: component index, 0,
        // element index, and a query code. Each answer outlines a button only when
        // Comunicacion.correcto is set.
        byte codigo[] = {(byte)(marco1.indCom),(byte)0,(byte)(iele),(byte)1};
        Comunicacion.salida(codigo,marco1.componentes,marco1.tiposCom);
        if(Comunicacion.correcto) {
          if(Comunicacion.booleanS)
            g.drawRect(227,46,25,20);
          else
            g.drawRect(202,46,25,20);
        }
        codigo[3] = (byte)(7);
        Comunicacion.salida(codigo,marco1.componentes,marco1.tiposCom);
        if(Comunicacion.correcto)
            g.drawRect(2+25*(5+Comunicacion.enteroS),46,25,20);
        codigo[3] = (byte)(8);
        Comunicacion.salida(codigo,marco1.componentes,marco1.tiposCom);
        if(Comunicacion.correcto)
            g.drawRect(2+25*(2+Comunicacion.enteroS),46,25,20);
        codigo[3] = (byte)(9);
        Comunicacion.salida(codigo,marco1.componentes,marco1.tiposCom);
        if(Comunicacion.correcto) {
          if(Comunicacion.booleanS)
            g.drawRect(27,46,25,20);
          else
               g.drawRect(2,46,25,20);
        }
        tipoEle = ((Integer)grafico.tiposEle.elementAt(iele)).intValue();
        // For lines with a selected point, the point's own curve flag and jump flag override the
        // outline on buttons 0 and 1, and add one on button 15 or 16.
        if(tipoEle > 6 && tipoEle < 10 && panel.puntos != null && panel.puntos.puntoSel>-1) {
          Polilinea pol = (Polilinea)grafico.elementos.elementAt(iele);
         if(((Boolean)pol.curvas.elementAt(panel.puntos.puntoSel)).booleanValue())
              g.drawRect(27,46,25,20);
         else  
              g.drawRect(2,46,25,20);
         if(((Boolean)pol.saltos.elementAt(panel.puntos.puntoSel)).booleanValue())
              g.drawRect(402,46,25,20);
         else  
              g.drawRect(377,46,25,20);
        }
       }
      }
      else {   // mover componente
            // Page components show only the move outline.
            if(panel.muevecomp) {
              g.setColor(Color.red);
              g.drawRect(477,46,25,20);
            }
        }
    }
  }

  /**
   * Copies the attributes of one element into another of the same type, grouped by type code.
   * Codes below 6 are rectangular, 7 to 9 lines, 10 and 11 texts, 12 images, 13 text areas, and 14
   * to 16 transformations. Type 6 and codes from 17 up copy nothing.
   */
  void copiarElemento(int tipoE,Object origen,Object destino) {
      if(tipoE < 6) {
        Rectangular orig = (Rectangular)origen;
        Rectangular dest = (Rectangular)destino;
        for(int i=0;i<4;i++)
         dest.trazos[i] = orig.trazos[i];
        dest.redondeado = orig.redondeado;
        for(int i=0;i<9;i++)  
         dest.color[i] = orig.color[i];
        dest.gradiente = orig.gradiente;
        dest.trazo = orig.trazo;
        dest.grosor = orig.grosor;
        dest.alpha = orig.alpha;
        dest.union = orig.union;
        dest.ancho =orig.ancho; 
        dest.alto =orig.alto;
        dest.alias = orig.alias;
        // The rectangular copy gets its relative offset reset to 0. Every other field is taken
        // from the source.
        dest.xRel = 0;
        dest.yRel = 0;
        dest.xiG = orig.xiG;
        dest.xfG = orig.xfG;
        dest.x0 = orig.x0;
        dest.yiG = orig.yiG;
        dest.yfG = orig.yfG;
        dest.xRef = orig.xRef;
        dest.y0 = orig.y0;
        dest.yRef = orig.yRef;
        dest.xRedon = orig.xRedon;
        dest.yRedon = orig.yRedon;
      } 
      else if(tipoE != 6){
       if(tipoE < 10) {
        Polilinea orig = (Polilinea)origen;
        Polilinea dest = (Polilinea)destino;
        for(int i=0;i<4;i++)
         dest.trazos[i] = orig.trazos[i];
        // Colors are rebuilt from their red, green and blue components, so the destination does
        // not share Color objects with the source.
        dest.lin = new Color(orig.lin.getRed(),orig.lin.getGreen(),orig.lin.getBlue());
        dest.relle = new Color(orig.relle.getRed(),orig.relle.getGreen(),orig.relle.getBlue());
        dest.gradien = new Color(orig.gradien.getRed(),orig.gradien.getGreen(),orig.gradien.getBlue());
        dest.npgen = orig.npgen;
        dest.ocultaizq = orig.ocultaizq;
        dest.gradiente = orig.gradiente;
        dest.alpha = orig.alpha;
        dest.trazo = orig.trazo;
        dest.xRel = 0;
        dest.yRel = 0;
        dest.alias = orig.alias;
        dest.grosor = orig.grosor;
        dest.extremo = orig.extremo;
        dest.union = orig.union;
        dest.xiG = orig.xiG;
        dest.xfG = orig.xfG;
        dest.yiG = orig.yiG;
        dest.yfG = orig.yfG;
        dest.xRef = orig.xRef;
        dest.yRef = orig.yRef;
        // The point vectors are emptied before refilling, so copying into a used element does not
        // append to its old points.
        dest.saltos.removeAllElements();
        dest.equis.removeAllElements();
        dest.yes.removeAllElements();
        dest.curvas.removeAllElements();
        dest.zetas.removeAllElements();
        // x and y are copied together using the size of equis, so yes must hold at least as many
        // entries.
        for(int i=0;i<orig.equis.size();i++) {
         dest.equis.addElement(new Float(((Float)orig.equis.elementAt(i)).floatValue()));
         dest.yes.addElement(new Float(((Float)orig.yes.elementAt(i)).floatValue()));
        }
        for(int i=0;i<orig.curvas.size();i++)   dest.curvas.addElement(new Boolean(((Boolean)orig.curvas.elementAt(i)).booleanValue()));
        for(int i=0;i<orig.zetas.size();i++)    dest.zetas.addElement(new Float(((Float)orig.zetas.elementAt(i)).floatValue()));
        for(int i=0;i<orig.saltos.size();i++)   dest.saltos.addElement(new Boolean(((Boolean)orig.saltos.elementAt(i)).booleanValue()));
        // A mesh copy rebuilds its polygons from the copied grid on the panel.
        if(dest.npgen>-1)
            panel.creapoligonos(dest);  
        }
       else if(tipoE < 12)   {
        Texto orig = (Texto)origen;
        Texto dest = (Texto)destino;
        dest.texto = ""+orig.texto;
        dest.texpinta = orig.texpinta;
        dest.fuente = new Font(orig.fuente.getName(),orig.fuente.getStyle(),orig.fuente.getSize());
        for(int i=0;i<4;i++)
         dest.trazos[i] = orig.trazos[i];
        for(int i=0;i<9;i++)
         dest.color[i] = orig.color[i];
        // The text copy is placed 5 pixels right and down from its source.
        dest.x0 = orig.x0+5;
        dest.y0 = orig.y0+5;
        dest.xRel = orig.xRel;
        dest.yRel = orig.yRel;
        dest.xiG = orig.xiG;
        dest.xfG = orig.xfG;
        dest.yiG = orig.yiG;
        dest.yfG = orig.yfG;
        dest.xRef = orig.xRef;
        dest.yRef = orig.yRef;
        dest.gradiente = orig.gradiente;
        dest.trazo = orig.trazo;
        dest.grosor = orig.grosor;
        dest.alpha = orig.alpha;
        dest.ancho =orig.ancho; 
        dest.alto =orig .alto;
        dest.alias = orig.alias;
        dest.confondo = orig.confondo;
        dest.esNumero = orig.esNumero;
        dest.base = orig.base;
      }
      else if(tipoE == 12) {
        Imag orig = (Imag)origen;
        Imag dest = (Imag)destino;
        dest.alpha = orig.alpha;
        dest.alias = orig.alias;
        dest.x0 = orig.x0;
        dest.y0 = orig.y0;
        dest.xRel = orig.xRel;
        dest.yRel = orig.yRel;
        // The image is reloaded from its stored path rather than shared. A source without an image
        // leaves the copy without one.
        if(orig.imagen!=null) 
            dest.imagen = Toolkit.getDefaultToolkit().getImage(orig.rutaImg);
        else dest.imagen = null;
        dest.ancho = orig.ancho;
        dest.alto = orig.alto;
        dest.rutaImg = ""+orig.rutaImg;
        dest.xRef = orig.xRef;
        dest.yRef = orig.yRef;
      }
      else if(tipoE == 13) {
        AreaTex orig = (AreaTex)origen;
        AreaTex dest = (AreaTex)destino;
        dest.inter = orig.inter;
        dest.fuente = new Font(orig.fuente.getName(),orig.fuente.getStyle(),orig.fuente.getSize());
        dest.x0 = orig.x0;
        dest.y0 = orig.y0;
        dest.xRel = orig.xRel;
        dest.yRel = orig.yRel;
        dest.separador = orig.separador;
        dest.alpha = orig.alpha;
        dest.tipoDatos = orig.tipoDatos;
        for(int i=0;i<9;i++)
         dest.color[i] = orig.color[i];
        dest.alias = orig.alias;
        // Texts and codes are copied in pairs, so codigos must be at least as long as elementos.
        // creaDatos then runs on the refilled lists.
        dest.elementos.removeAllElements();
        dest.codigos.removeAllElements();
        for(int i=0;i<orig.elementos.size();i++) {
         dest.elementos.addElement(new String(""+((String)orig.elementos.elementAt(i)).toString()));
         dest.codigos.addElement(new String(""+((String)orig.codigos.elementAt(i)).toString()));
        }
        dest.creaDatos();
        dest.limitar = orig.limitar;
      } 
      else if(tipoE < 17) { 
        Transformacion orig = (Transformacion)origen;
        Transformacion dest = (Transformacion)destino;
        for(int i=0;i<5;i++)
            dest.tr[i] = orig.tr[i];
        dest.paso = orig.paso; 
        dest.xRel = orig.xRel;
        dest.yRel = orig.yRel;
        dest.puntos.removeAllElements();
        // Points are copied as x,y pairs. An odd trailing value would be left out, since the loop
        // runs size/2 times.
        for(int i=0;i<orig.puntos.size()/2;i++) {
           dest.puntos.addElement(new Float(((Float)orig.puntos.elementAt(2*i)).floatValue()));
           dest.puntos.addElement(new Float(((Float)orig.puntos.elementAt(2*i+1)).floatValue()));
        }
      }
     }
  }

  /**
   * Rewrites the status label for the current application, component and element. Visibility in
   * the current step is read from pasos indexed by gra.pasoAct, so that step must lie within each
   * element's array.
   */
  void etiqueta() {
    if(marco1.nombreapli.length()>0) {  
     if(marco1.indCom>-1) {
      int tipo = ((Integer)marco1.tiposCom.elementAt(marco1.indCom)).intValue();
      if(tipo==0) {
        if(marco1.edicion.indEle>-1) {
           Grafico gra = (Grafico)marco1.componentes.elementAt(marco1.indCom);
           String texto = " "+((String)gra.nombresEle.elementAt(marco1.edicion.indEle)).toString()+" ";
           tipo = ((Integer)gra.tiposEle.elementAt(marco1.edicion.indEle)).intValue();
           if(tipo<6) {
            Rectangular rec = (Rectangular)gra.elementos.elementAt(marco1.edicion.indEle);
            if(rec.pasos[gra.pasoAct]) texto+="se dibuja (tecla D) ";
            else texto+="no se dibuja (tecla D) ";
            texto += "en paso "+gra.pasoAct+", antialias ";
            if(rec.alias) texto+="activado (tecla A)";
            else texto+="no activado (tecla A)";
           }
           else if(tipo == 6) {
            Sonido son = (Sonido)gra.elementos.elementAt(marco1.edicion.indEle);
            if(son.pasos[gra.pasoAct]) texto+="se ejecuta (tecla D) ";
            else texto+="no se ejecuta (tecla D) ";
            texto += "en paso "+gra.pasoAct;
           }
           else if(tipo < 10) {
              Polilinea pol = (Polilinea)gra.elementos.elementAt(marco1.edicion.indEle);
            if(pol.pasos[gra.pasoAct]) texto+="se dibuja (D) ";
            else texto+="no se dibuja (D), ";
            if(pol.alias) texto+="con antialias (A)";
            else texto+="sin antialias (A)";
            // Open lines list the mesh hidden-face key only for meshes. They list the
            // point-connecting keys only while the panel's element is unfinished.
            if(tipo==7) {
             if(pol.npgen>-1)
                texto+=", cambiar cara oculta (X)";
             if(!marco1.simulacion.panelsim.terminado)
               texto+=", conectar pto: C + -";
              }
           }
           else if(tipo < 12) { 
              Texto tex = (Texto)gra.elementos.elementAt(marco1.edicion.indEle);
            if(tex.pasos[gra.pasoAct]) texto+="se dibuja (tecla D) ";
            else texto+="no se dibuja (tecla D) ";
            texto += "en paso "+gra.pasoAct+", ";
            if(tex.alias) texto+="con antialias (tecla A), ";
            else texto+="sin antialias (tecla A), ";
            if(tex.editable) texto+="es editable (tecla E)";
            else texto+="no es editable (tecla E)";
           }
           else if(tipo == 12) {
              Imag img = (Imag)gra.elementos.elementAt(marco1.edicion.indEle);
            if(img.pasos[gra.pasoAct]) texto+="se dibuja (D) ";
            else texto+="no se dibuja (D) ";
            texto += "en paso "+gra.pasoAct+", ";
            if(img.alias) texto+="con antialias (tecla A)";
            else texto+="sin antialias (tecla A)";
           }
           else if(tipo == 13) {
              AreaTex tex = (AreaTex)gra.elementos.elementAt(marco1.edicion.indEle);
            if(tex.pasos[gra.pasoAct]) texto+="se dibuja (D) ";
            else texto+="no se dibuja (D) ";
            texto += "en paso "+gra.pasoAct+", ";
            if(tex.alias) texto+="con antialias (tecla A)";
            else texto+="sin antialias (tecla A)";
           }
           else if(tipo < 17) {
              Transformacion tra = (Transformacion)gra.elementos.elementAt(marco1.edicion.indEle);
              if(tra.pasos[gra.pasoAct]) texto+="se dibuja (D) ";
              else texto+="no se dibuja (D) ";
              texto += "en paso "+gra.pasoAct;
           }
        jLabel1.setText(texto);          
        }
        else jLabel1.setText(" No existen elementos en componente. Use flechas para cambiar paso, botón derecho otras opciones.");          
      }
      else if(((Pagina)marco1.componentes.elementAt(marco1.indCom)).conVentana)
        jLabel1.setText(" El componente es un programa con ventana propia (no es editable)");
      else
        jLabel1.setText(" El componente es un programa (no es editable)");
     }
     else
        jLabel1.setText(" No existen componentes (archivos de extensión gra o pgn)");
    }      
    else jLabel1.setText(" Tecla ESC (ver / ocultar este cuadro)  No existe aplicación (archivos de extensión apl)");          
    // Repaints the label after every path, including the no-application text.
    jLabel1.repaint();
  }

}
