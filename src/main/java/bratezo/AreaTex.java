/*
 * Holds a list of text entries (elementos) with a parallel list of codes (codigos), can parse the
 * entries as numbers, and moves both lists between this object, a binary file, another instance
 * and ProgMarco. creaDatos turns elementos into num, and ynum for x,y pairs, using dameNum;
 * nuevoTipo decides when that rebuild happens. cargaArchivo and guardaArchivo rebase ruta on the
 * application directory in the same way and share a tab-terminated UTF-16 format. Each dialog or
 * file action is guarded by a boolean field set on its first call, and each picks marco1 or marco2
 * by whether marco1 is null.
 */
package bratezo;

import java.awt.Cursor;
import java.awt.Font;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class AreaTex
{ Font fuente = new Font("Arial",Font.PLAIN,12);
  int tipoRecorte = -1;
  float x0 = 0, y0 = 0;
  boolean[] pasos = new boolean[0];

  /**
   * Replaced in the constructor by 6/5 of the font size with integer division, so size 12 gives
   * 14.
   */
  int inter=18;

  Marco marco1;
  ProgMarco marco2;
  Grafico gra;
  double nume = 0;
  double ynume = 0;

  String texe = "", ruta = "", areaTexOrigen = "", separador = "";
  /**
   * The first four flags are set on the first call of defineArchivo, guardaArchivo, cargaArchivo
   * and editar, in that order. Nothing in this class resets them, so each of those actions runs at
   * most once per object. limitar decides whether editar's TextoArea starts hidden.
   */
  boolean cargaAbierta = false, guardado = false, abierto = false, edicion = false, limitar = true;
  int color[] = {0,0,0,0,156,156,0,0,0};

  float alpha = 1;
  int recorte = -1, transformacion = -1;
  float xRel= 0, yRel=0;
  boolean fuerzaDibujo = false, alias = false;
  int indSegmento = -1; // Estado respecto segmento para
                         //TextoArea y PanelSim

  Vector elementos = new Vector();
  /**
   * codigos and elementos are kept the same length: the constructor seeds each with one empty
   * string, and every loader clears and refills both together.
   */
  Vector codigos = new Vector();
  /**
   * 1 keeps the entries as plain text, 0 parses each one as a number into num, and 2 parses x,y
   * pairs into num and ynum; see creaDatos.
   */
  int tipoDatos = 1;
  /**
   * Built from elementos by creaDatos and set to null there while tipoDatos is 1.
   */
  Vector num = null;
  Vector ynum = null;
  int segRaton = -1;
  int segPulsado = -1;

  public AreaTex(String nombreF, int estilo, int tamano,
          Marco mar,ProgMarco mar2, Grafico gra2)
  { marco2 = mar2; marco1 = mar; gra = gra2;
    fuente = new Font(nombreF, estilo, tamano);
    inter = 6*tamano/5;
    // One empty entry in each list, so both lists start non-empty and aligned.
    elementos.addElement(new String(""));
    codigos.addElement(new String(""));
  } /* AreaTex */

  /**
   * Rebuilds num and ynum from elementos for the current tipoDatos, and sets both to null for type
   * 1. Nothing else in this class refills them, so it must run again after elementos changes.
   */
  void creaDatos()
  { if (tipoDatos==1)
    { num = null; ynum = null; }
    else
    { num = new Vector();
      String seg = ""; int coma = 0;
      if (tipoDatos==0) { ynum = null; }
      else ynum = new Vector();
      for (int i=0; i<elementos.size(); i++)
      { seg = ((String) elementos.elementAt(i)).toString();
        coma = seg.length();
        // For x,y pairs the split is at the first comma: "3.5,2" gives x 3.5 and y 2, "4," gives x
        // 4 and y 0, and "7" with no comma gives y 0 and uses the whole text as x.
        if (tipoDatos==2)
        { coma = seg.indexOf(',');
          if (coma>-1)
          { if (seg.length()>coma+1)
            { ynum.addElement(new Double(dameNum(seg.substring(coma+1,seg.length())))); }
            else
            { ynum.addElement(new Double(0)); }
          }
          else { ynum.addElement(new Double(0)); coma=seg.length(); }
        }
        // An empty element, or an empty x before the comma, becomes 0 instead of going through
        // dameNum.
        if (coma>0)
        { num.addElement(new Double(dameNum(seg.substring(0,coma)))); }
        else
        { num.addElement(new Double(0)); }
      } /* for */
    } /* else */
  } /* creaDatos */

  /**
   * Parses a decimal string by hand: an optional exponent after the last uppercase 'E', an
   * optional leading '-', and digits with an optional dot. Each character counts as its code minus
   * '0', and the mantissa must be non-empty because charAt(0) is read.
   */
  double dameNum(String tex)
  { int indE = tex.lastIndexOf('E');
    boolean neg = false; int ex=0;
    if (indE>-1)
    { String exp = tex.substring(indE+1); tex = tex.substring(0,indE);
      // The exponent may carry its own '-'; its digits are summed from right to left with place
      // values 1, 10, 100 and so on.
      neg = (exp.charAt(0))=='-'; if (neg) exp = exp.substring(1,exp.length());
      int fac = 1;
      for (int i=exp.length()-1; i>-1; i--)
      { ex += fac * ((int)(exp.charAt(i))-48); fac*=10; }
      if (neg) ex = -ex;
    } /* if indE */

    neg = tex.charAt(0) == '-'; if (neg) tex = tex.substring(1,tex.length());
    if (tex.endsWith(".")) tex = tex.substring(0,tex.length()-1); // "5." is 5
    int punto = tex.indexOf('.');
    double factor = 1.0, valor=0;
    // The dot is removed and factor becomes 10 to the minus number of fraction digits. For "1.25"
    // the text becomes "125", factor 0.01 and punto 2, so the loop adds 5*0.01 + 2*0.1 + 1*1 =
    // 1.25. Without a dot, factor stays 1 and the loop starts at the last digit.
    if (punto>-1)
    { tex = tex.substring(0,punto) + tex.substring(punto+1,tex.length());
      while((++punto)<tex.length()) { factor*=.1; } factor*=.1; punto--;
    }
    else punto = tex.length()-1;
    for (int i=punto; i>-1; i--)
    { valor+=factor*(tex.charAt(i)-48); factor*=10; }
    if (neg) valor=-valor;
    // For "-1.25E2" the sign gives -1.25 and the exponent 2 multiplies by 100, so the result is
    // -125.
    if (ex!=0) valor*= Math.pow(10,ex);
    return(valor);
  } /* dameNum */

  /**
   * Values outside 0..2 and the current type are ignored, so creaDatos reruns only on a real
   * change.
   */
  void nuevoTipo(int tip)
  { if (tip!=tipoDatos && tip>-1 && tip<3)
    { tipoDatos = tip; creaDatos(); }
  } /* tipo */

  /**
   * Drops the owner's timer reference and, if the panel has no TextoArea yet, attaches one for
   * manual editing. The marco1 branch also hides panel.herr and clears siPuntos; the marco2 branch
   * does not.
   */
  void editar()
  { if (!edicion)
    { edicion = true;
      if (marco1 != null)
      { marco1.simulacion.timer = null;
        PanelSim panel = marco1.simulacion.panelsim;
        if (panel.area==null)
        { panel.setCursor(new Cursor(Cursor.TEXT_CURSOR));
          String tit="Edición manual (las opciones afectan desde la posición del cursor)  ";
          panel.area = new TextoArea(marco1.simulacion,tit,false, panel, null, this, gra,false);
          panel.area.setBounds(0,0,530,80);
          panel.area.setResizable(false);
          // The editor is shown only when limitar is false.
          panel.area.setVisible(!limitar);
          panel.herr.setVisible(false);
          panel.area.requestFocus();
          panel.siPuntos = false;
        }
      }
      else
      { marco2.timer = null;
        ProgPanel panel = marco2.progpan;
        if (panel.area==null)
        { panel.setCursor(new Cursor(Cursor.TEXT_CURSOR));
          String tit="Edición manual (las opciones afectan desde la posición del cursor)  ";
          panel.area = new TextoArea(marco2,tit,false, null, panel, this, gra,false);
          panel.area.setBounds(0,0,530,80);
          panel.area.setResizable(false);
          panel.area.setVisible(!limitar);
          panel.area.requestFocus();
        }
      }
    }
  } /* editar */

  /**
   * Asks for a .txt file through CargaArchivos and stores the choice in ruta. devuelve is read as
   * soon as setVisible returns, and when carga.dir is set the name typed in jTextField1 is
   * appended to the chosen folder.
   */
  void defineArchivo()
  { if (!cargaAbierta)
    { cargaAbierta = true;
      CargaArchivos carga;
      if (marco1!=null)
      carga =  new CargaArchivos(marco1.simulacion,"Definir archivo de datos (.txt)",
                                true,"Proyectos",true,"nulo",true);
      else carga = new CargaArchivos(marco2,"Definir archivo de datos (.txt)",
                                true,"Proyectos",true,"nulo",true);
      carga.ajusta(400, 310);
      carga.jButton1.setText("Aceptar");
      carga.setVisible(true);
      String compone = carga.devuelve;
      boolean vale = false;
      int punto;
      String exte;
      if (compone!=null && compone.length()!=0)
      { File elArchivo = new File("");
        String sep = File.separator;
        if (carga.dir)
          compone+=sep+carga.jTextField1.getText();
        punto = compone.lastIndexOf('.');
        if (punto>-1)
        { exte = compone.substring(punto,compone.length());
          // Only the exact extensions .txt and .TXT pass; "datos.Txt" is rejected, and ruta keeps
          // its old value.
          if (exte.equals(".txt") || exte.equals(".TXT")) vale=true;
        }
        if (!vale)
        { if (marco1!=null)
          marco1.simulacion.informa("Mensaje de error.","Debe definirse un archivo con extensión .txt");
          else
          marco2.informa("Mensaje de error.","Debe definirse un archivo con extensión .txt");
        }
        else ruta= ""+compone;
      }
    }
  } /* defineArchivo */

  /**
   * Copies ruta and replaces every character equal to separador with sep, so a stored path can be
   * used with File.separator.
   */
  String rutaCorrecta(String sep)
  { String ret = "";
    for (int i=0; i<ruta.length(); i++)
    { String ch = ""+ruta.charAt(i);
      if (ch.equals(separador)) ch=sep;
      ret+=ch;
    } /* for */
    return(ret);
  } /* rutaCorrecta */

  /**
   * Reads codigos and elementos back from the file named by ruta. tipoDatos is reset to 1 first,
   * even when the load later fails.
   */
  void cargaArchivo()
  { if (!abierto)
    { int barra, bar;
      abierto = true;
      String rutaapli;
      File elArchivo = new File("");
      String sep = File.separator;
      String aAbrir = ruta;
      tipoDatos = 1;
      if (!sep.equals(separador)) aAbrir = rutaCorrecta(sep);
      boolean error = false;
      if (aAbrir.length()>0)
      { barra = aAbrir.lastIndexOf(sep);
        String archivo = aAbrir.substring(barra + 1, aAbrir.length());
        if (marco1!=null)
          rutaapli = marco1.rutaaplicacion;
        else rutaapli = marco2.rutaaplicacion;
        // La ruta se corta, quedando solo archivo
        bar = rutaapli.lastIndexOf(sep);
        // Si antes de la barra hay '.', basta el nombre; si no, se conserva tambien la carpeta anterior
        if (barra>0)
        { if (aAbrir.charAt(barra - 1)=='.')
          aAbrir = rutaapli.substring(0, bar + 1) + archivo;
          else
          { barra = aAbrir.lastIndexOf(sep,barra-1);
            archivo = aAbrir.substring(barra + 1, aAbrir.length());
            bar = rutaapli.lastIndexOf(sep,bar-1);
            aAbrir = rutaapli.substring(0, bar + 1) + archivo;
          }
        } else // Si no hay 1 barra en la ruta
        aAbrir = rutaapli.substring(0, bar + 1) + archivo;
      }
      try
      { DataInputStream dis = new DataInputStream(new FileInputStream(aAbrir));

        try
        { String tex = "";
          char caracter;
          while ((caracter=dis.readChar()) != '\t') tex+=caracter;
          if (tex.equals("AreaTex"))
          { int num = dis.readInt();
            // Both lists are cleared before reading, so a read that stops part way leaves them
            // holding only the entries read so far.
            codigos.removeAllElements();
            elementos.removeAllElements();
            for (int i = 0; i<num; i++)
            { tex = "";
              while ((caracter=dis.readChar()) != '\t') tex+=caracter;
              codigos.addElement(new String(tex));
            }
            for (int i = 0; i<num; i++)
            { tex = "";
              while ((caracter=dis.readChar()) != '\t') tex+=caracter;
              elementos.addElement(new String(tex));
            }
          }
          else
          if (marco1!=null)
          marco1.simulacion.informa("ERROR: Tipo de archivo no esperado."
          ,"El archivo "+aAbrir+" no contiene datos de áreas de texto.");
          else marco2.informa("ERROR: Tipo de archivo no esperado."
          ,"El archivo "+aAbrir+" no contiene datos de áreas de texto.");

          dis.close();
          dis = null;
        } catch (IOException e)
          { if (marco1!=null)
            marco1.simulacion.informa("ERROR: No encontrado área de texto válido",
                                      "La ruta "+aAbrir+" no es correcta");
            else marco2.informa("ERROR: No encontrado área de texto válido",
                                "La ruta "+aAbrir+" no es correcta");
          }
        // A read that failed part way still closes the file.
        finally { try { if (dis!=null) dis.close(); } catch (IOException e) {} }
      }
      catch (FileNotFoundException e)
      { if (marco1!=null)
        { marco1.simulacion.informa("ERROR: Archivo no encontrado."
                                     ,"No se ha encontrado el archivo "+aAbrir);
          error = true;
        }
        else marco2.informa("ERROR: Archivo no encontrado."
        ,"No se ha encontrado el archivo "+aAbrir);
        error = true;
      }
    } /* if abierto */
  } /* cargaArchivo */

  /**
   * Writes the format that cargaArchivo reads, to a path rebased the same way. A
   * FileNotFoundException from opening the stream lands in the IOException handler.
   */
  void guardaArchivo()
  { if (!guardado)
    { int barra, bar;
      String rutaapli;
      guardado = true;
      File elArchivo = new File("");
      String sep = File.separator;
      String aGuardar = ruta;
      if (!sep.equals(separador)) aGuardar = rutaCorrecta(sep);
      if (aGuardar.length()>0)
      { barra = aGuardar.lastIndexOf(sep);
        String archivo = aGuardar.substring(barra + 1, aGuardar.length());
        if (marco1!=null)
          rutaapli = marco1.rutaaplicacion;
        else rutaapli = marco2.rutaaplicacion;
        // La ruta se corta, quedando solo archivo
        bar = rutaapli.lastIndexOf(sep);
        // Si antes de la barra hay '.', basta el nombre; si no, se conserva tambien la carpeta anterior
        if (barra>0)
        { if (aGuardar.charAt(barra - 1)=='.')
          aGuardar = rutaapli.substring(0, bar + 1) + archivo;
          else
          { barra = aGuardar.lastIndexOf(sep,barra-1);
            archivo = aGuardar.substring(barra + 1, aGuardar.length());
            bar = rutaapli.lastIndexOf(sep,bar-1);
            aGuardar = rutaapli.substring(0, bar + 1) + archivo;
          }
        } else // Si no hay 1 barra en la ruta
        aGuardar = rutaapli.substring(0, bar + 1) + archivo;
      }
      try
      { DataOutputStream dos = new DataOutputStream(new FileOutputStream(aGuardar));
        dos.writeChars("AreaTex");  dos.writeChar('\t');
        // The count comes from elementos and also bounds the codigos loop, which relies on the two
        // lists having equal length.
        dos.writeInt(elementos.size());

        for (int i = 0; i<elementos.size(); i++)
        { String tex = ((String) codigos.elementAt(i)).toString();
          dos.writeChars(tex);  dos.writeChar('\t');
        } /* for */

        for (int i = 0; i<elementos.size(); i++)
        { String tex = ((String) elementos.elementAt(i)).toString();
          dos.writeChars(tex);  dos.writeChar('\t');
        } /* for */

        dos.close(); dos = null;
      }
      catch (IOException e)
      { if (marco1!=null)
          marco1.simulacion.informa("ERROR: Ruta inexistente."
         ,"No se puede guardar datos en "+aGuardar);
          else marco2.informa("ERROR: Archivo mal definido.","No se puede guardar datos en "+aGuardar);
      } /* catch */
    } /* if guardado */
  } /* guardaArchivo */

  /**
   * Copies the lists of another AreaTex named in areaTexOrigen as component.area, split at the
   * first dot, so "G1.datos" looks up component G1 and area datos. The components come from marco1
   * when gr has no pagina, so that case needs marco1 set.
   */
  void cargaAreaTex(Grafico gr, int nCom, String nEle)
  { String error = "";
    Vector nombresC = null, componentes=null;
    if (areaTexOrigen.length()>0)
    { int punto = areaTexOrigen.indexOf('.');
      if (punto>0)
      { String comp = areaTexOrigen.substring(0,punto); boolean hecho = false;
        String ele = areaTexOrigen.substring(punto+1,areaTexOrigen.length());
        if (gr.pagina==null)
        { nombresC = marco1.nombresCom; componentes = marco1.componentes; }
        else { nombresC = gr.pagina.nombresCom; componentes = gr.pagina.componentes; }
        for (int i=0; i<nombresC.size(); i++)
        { try
          { if (comp.equals(((String) nombresC.elementAt(i)).toString()))
            { hecho = true;
              // This local gra hides the field of the same name. The area is found by its index in
              // nombresEle, and the element at that same index in gra.elementos is used.
              Grafico gra = (Grafico) componentes.elementAt(i);
              int in = gra.nombresEle.indexOf(new String(ele));
              if (in>-1)
              { AreaTex are = (AreaTex) gra.elementos.elementAt(in);
                  codigos.removeAllElements();
                  elementos.removeAllElements();
                  // The copy is kept as text, so tipoDatos goes back to 1 and num and ynum are not
                  // rebuilt here.
                  tipoDatos = 1;
                  for (int j=0; j<are.elementos.size(); j++)
                  { codigos.addElement(new String(((String)are.codigos.elementAt(j)).toString()));
                    elementos.addElement(new String(((String)are.elementos.elementAt(j)).toString()));
                  }
              } else error = ele+" no existe en componente "+comp;
              break;
            }
          } catch (Exception e) { error = "No se han podido copiar los datos de "+areaTexOrigen; break; }
        } /* for */
        if (!hecho) error = "No se ha encontrado el componente "+comp;
      } else error = "Debe definirse como nombreComponente.nombreAreaTexto";
    } else error = "No se ha definido ningún área de texto para cargar datos.";
    // Errors are reported only once nombresC is set, so the two errors about a missing or undotted
    // origin are not shown. nCom picks this object's own component name for the message title.
    if (error.length()>0 && nombresC!=null)
    { String este = ((String) nombresC.elementAt(nCom)).toString()+"."+nEle;
      if (marco1!=null)
        marco1.simulacion.informa("Error en área de texto de origen para "+este,
                                  ""+error);
      else marco2.informa("Error en área de texto de origen para "+este,
                          ""+error);
    }
  } /* cargaAreaTex */

  /**
   * Hands the four lists to ProgMarco.datosAreaTex and takes its return value as the new
   * tipoDatos.
   */
  void cargadePuerta()
  { tipoDatos = ProgMarco.datosAreaTex(elementos,codigos,num,ynum);

  } /* cargadePuerta */

  /**
   * Passes the four lists and the current tipoDatos to ProgMarco.cargaAreaTex.
   */
  void copiaaPuerta()
  { ProgMarco.cargaAreaTex(elementos,codigos,num,ynum,tipoDatos); } /* copiaaPuerta */

} /* AreaTex */
