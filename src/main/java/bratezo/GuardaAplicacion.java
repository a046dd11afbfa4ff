/*
 * Serialises the application held by a Marco into one binary file through a DataOutputStream,
 * either as a full application or, with comoPagina, as a page file that leaves out the side-text
 * presence lists. guarda opens the stream, writes each part in a fixed order through the escribe
 * overloads, and hands each graphic or page component to GuardaGrafico or GuardaPagina on the same
 * stream before closing it. Each escribe overload routes an IOException to falla, which records
 * the first error message in the shared error field, and guarda reports success only when that
 * field is still empty. borraVacios trims trailing filler bytes from code arrays before they are
 * written, and copia places a jar beside the saved application.
 */
package bratezo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GuardaAplicacion{

  /**
   * Shared with GuardaGrafico and GuardaPagina while guarda runs; it is null before the file is
   * opened and set back to null after it is closed.
   */
  DataOutputStream dos = null;
  /**
   * Empty means no failure so far; the first message set by guarda or falla is kept, and a page's
   * error fills it only while it is still empty.
   */
  String error = "";
  Marco marco1;

  public GuardaAplicacion(Marco marco1){
    this.marco1 = marco1;
  }

  /**
   * Returns true only when the file opened and no write, here or in any page, recorded an error. A
   * reader must consume the fields in exactly the order written below, since only counts and
   * sentinels mark the boundaries.
   */
  boolean guarda(boolean comoPagina){
    boolean retorno = true;
    String ruta;
    int barra;
    new File(".");
    String sep = File.separator;
    // The folder part of the application path is created if absent, so that opening the file below
    // does not fail for a missing folder.
    barra = marco1.rutaaplicacion.lastIndexOf(sep);
    ruta = marco1.rutaaplicacion.substring(0,barra);
    if (ruta.length() > 0){
      File fichero = new File(ruta);
      if (!fichero.exists())
        fichero.mkdir();
    }
    // As a page, the last three characters of the path are replaced, so a path such as a/b.abc
    // becomes a/b.pgn; otherwise the path is used as given.
    if (!comoPagina)
      ruta = ""+marco1.rutaaplicacion;
    else
      ruta = marco1.rutaaplicacion.substring(0,marco1.rutaaplicacion.length()-3)+"pgn";    
    try{
      dos = new DataOutputStream(new FileOutputStream(ruta));
    }
    catch (IOException e){
      System.err.println("GuardaAplicacion: "+e);
      retorno = false;
      error = marco1.nombreapli+" no se ha podido guardar en "+marco1.rutaaplicacion;
    }
    if (retorno){
      int tipoDato;
      if (!comoPagina)
        escribe("Aplicacion");
      else
        escribe("Pagina");
      // The header is the kind string, then the origin, offsets and scale of the simulation panel,
      // the output path, the separator and the application name.
      escribe(marco1.simulacion.panelsim.xhor);
      escribe(marco1.simulacion.panelsim.yhor);
      escribe(marco1.simulacion.panelsim.dx);
      escribe(marco1.simulacion.panelsim.dy);
      escribe(marco1.simulacion.panelsim.escala);
      escribe(ruta);
      escribe(sep);
      escribe(marco1.nombreapli);	
      // Every list is written as its size followed by its elements, and the same scheme is used
      // throughout the file.
      escribe(marco1.transf.size());
      for (int i=0;i<marco1.transf.size();i++)
        escribe(((Integer)marco1.transf.elementAt(i)).intValue());
      // The trimmed arrays are stored back into the program, so saving also removes the trailing
      // filler from the in-memory code.
      marco1.programa.codigosIni = borraVacios(marco1.programa.codigosIni);
      escribe(marco1.programa.codigosIni.length);
      for (int i=0;i<marco1.programa.codigosIni.length;i++)
        escribe(marco1.programa.codigosIni[i]);
      marco1.programa.codigosPer = borraVacios(marco1.programa.codigosPer);
      escribe(marco1.programa.codigosPer.length);
      for (int i=0;i<marco1.programa.codigosPer.length;i++)
        escribe(marco1.programa.codigosPer[i]);
      // Only whether each text slot is null is saved: a null entry writes the string null and any
      // other entry an empty string, so the texts themselves are not stored. Page files skip these
      // four lists.
      if (!comoPagina){
        escribe(marco1.programa.texIniIzq.size());
        for (int i=0;i<marco1.programa.texIniIzq.size();i++)
          if (marco1.programa.texIniIzq.elementAt(i)==null)
            escribe("null");
          else
            escribe("");
        escribe(marco1.programa.texIniDer.size());
        for (int i=0;i<marco1.programa.texIniDer.size();i++)
          if (marco1.programa.texIniDer.elementAt(i)==null)
            escribe("null");
          else
            escribe("");
        escribe(marco1.programa.texPerIzq.size());
        for (int i=0;i<marco1.programa.texPerIzq.size();i++)
          if (marco1.programa.texPerIzq.elementAt(i)==null)
            escribe("null");
          else
            escribe("");
        escribe(marco1.programa.texPerDer.size());
        for (int i=0;i<marco1.programa.texPerDer.size();i++)
          if (marco1.programa.texPerDer.elementAt(i)==null)
            escribe("null");
          else
            escribe("");
      }
      // Each data entry writes a type code and then its value: 0 boolean, 1 int, 2 double, 3
      // string, 4 the first two floats of a float array, 5 float, 6 long. A null entry writes 10
      // with no value, and any other code writes only the code.
      escribe(marco1.programa.datos.size());
      for (int i=0;i<marco1.programa.datos.size();i++)
        if (marco1.programa.datos.elementAt(i)==null){
          escribe(10);
        }
        else{
          tipoDato = ((Integer)marco1.programa.tipodatos.elementAt(i)).intValue();
          escribe(tipoDato);
          if (tipoDato == 0)
            escribe(((Boolean)marco1.programa.datos.elementAt(i)).booleanValue());
          else if (tipoDato == 1)
            escribe(((Integer)marco1.programa.datos.elementAt(i)).intValue());
          else if (tipoDato == 2)
            escribe(((Double)marco1.programa.datos.elementAt(i)).doubleValue());
          else if (tipoDato == 3)
            escribe(((String)marco1.programa.datos.elementAt(i)).toString());
          else if (tipoDato == 4){
            float pun[] = (float[]) marco1.programa.datos.elementAt(i);
            escribe(pun[0]);
            escribe(pun[1]);
          }
          else if (tipoDato == 5)
            escribe(((Float)marco1.programa.datos.elementAt(i)).floatValue());
          else if (tipoDato == 6)
            escribe(((Long)marco1.programa.datos.elementAt(i)).longValue());
        }
      // The first four entries of the input and output text lists are skipped, so the count
      // written is the size minus four; a list of six entries writes 2 and then entries 4 and 5.
      escribe(marco1.programa.textosEnt.size()-4);
      for (int i=4;i<marco1.programa.textosEnt.size();i++)
        if (marco1.programa.textosEnt.elementAt(i)==null)
          escribe("null");
        else
          escribe(((String)marco1.programa.textosEnt.elementAt(i)).toString());
      escribe(marco1.programa.textosSal.size()-4);
      for (int i=4;i<marco1.programa.textosSal.size();i++)
        if (marco1.programa.textosSal.elementAt(i)==null)
          escribe("null");
        else
          escribe(((String)marco1.programa.textosSal.elementAt(i)).toString());
      escribe(marco1.programa.secuencias.size());
      // A null sequence writes -1 where its code length would go, so a reader can tell an empty
      // slot from a sequence with no codes, whose count is 0.
      for (int i=0;i<marco1.programa.secuencias.size();i++)
        if (marco1.programa.secuencias.elementAt(i)==null)
          escribe(-1);
        else{
          Secuencia sec = (Secuencia)marco1.programa.secuencias.elementAt(i);
          escribe(sec.codigos.length);
          for (int j=0;j<sec.codigos.length;j++)
            escribe(sec.codigos[j]);
          escribe(sec.textoEt.size());
          for (int j=0;j<sec.textoEt.size();j++)
            if (sec.textoEt.elementAt(j)==null)
              escribe("null");
            else
              escribe(((String)sec.textoEt.elementAt(j)).toString());
          escribe(sec.textoTr.size()); 
          for (int j=0;j<sec.textoTr.size();j++){
            if (sec.textoTr.elementAt(j)==null)
              escribe("null");
            else 
              escribe(((String)sec.textoTr.elementAt(j)).toString());
          }
          escribe(sec.numEtapas.size());
          for (int j=0;j<sec.numEtapas.size();j++){
            if (sec.numEtapas.elementAt(j)==null)
              escribe(-1);
            else
              escribe(((Integer)sec.numEtapas.elementAt(j)).intValue());
          }
          escribe(sec.codigoEtapas.size());
          for (int j=0;j<sec.codigoEtapas.size();j++){
            if (sec.codigoEtapas.elementAt(j)==null)
              escribe(-1);
            else{
              // Stage and transition codes are trimmed for writing only; unlike the program and
              // subroutine codes, the trimmed copy is not stored back into the sequence.
              byte byt[] =borraVacios((byte[])sec.codigoEtapas.elementAt(j));
              escribe(byt.length);
              for (int k=0;k<byt.length;k++)
                escribe(byt[k]);
            }
          }
          escribe(sec.codigoTrans.size());
          for (int j=0;j<sec.codigoTrans.size();j++){
            byte byt[] =borraVacios((byte[])sec.codigoTrans.elementAt(j));
            escribe(byt.length);
            for (int k=0;k<byt.length;k++)
             escribe(byt[k]);
          }
          escribe(sec.bucles.size());
          for (int j=0;j<sec.bucles.size();j++)
            escribe(((Boolean)sec.bucles.elementAt(j)).booleanValue());
          // As with the program texts, each nested text vector records only null or present for
          // its entries, and a null stage text vector writes -1 in place of its size.
          if (!comoPagina){
            escribe(sec.texEtaIzq.size());
            for (int j=0;j<sec.texEtaIzq.size();j++){
              if (sec.texEtaIzq.elementAt(j)==null){
                escribe(-1);
              }
              else{
                Vector tex = (Vector)sec.texEtaIzq.elementAt(j);
                escribe(tex.size());
                for (int k=0;k<tex.size();k++)
                  if (tex.elementAt(k)==null)
                    escribe("null");
                  else
                    escribe("");
              }
            }
            escribe(sec.texEtaDer.size());
            for (int j=0;j<sec.texEtaDer.size();j++){
              if (sec.texEtaDer.elementAt(j)==null){
                escribe(-1);
              }
              else{
                Vector tex = (Vector)sec.texEtaDer.elementAt(j);
                escribe(tex.size());
                for (int k=0;k<tex.size();k++)
                  if (tex.elementAt(k)==null)
                    escribe("null");
                  else
                    escribe("");
              }
            }
            escribe(sec.texTraIzq.size());
            for (int j=0;j<sec.texTraIzq.size();j++){
              Vector tex = (Vector)sec.texTraIzq.elementAt(j);
              escribe(tex.size());
              for (int k=0;k<tex.size();k++)
                if (tex.elementAt(k)==null)
                  escribe("null");
                else
                  escribe("");
            }
            escribe(sec.texTraDer.size());
            for (int j=0;j<sec.texTraDer.size();j++){
              Vector tex = (Vector)sec.texTraDer.elementAt(j);
              escribe(tex.size());
              for (int k=0;k<tex.size();k++)
                if (tex.elementAt(k)==null)
                  escribe("null");
                else
                  escribe("");
            }
          }
        }
      escribe(marco1.programa.subrutinas.size());
      for (int i=0;i<marco1.programa.subrutinas.size();i++)
        if (marco1.programa.subrutinas.elementAt(i)==null)
          escribe(-1);
        else{
          Subrutina sub =(Subrutina)marco1.programa.subrutinas.elementAt(i);
          // Subroutine codes are trimmed in place like the program codes, and a null subroutine
          // writes -1 in place of its code length.
          sub.codigos = borraVacios(sub.codigos);
          escribe(sub.codigos.length);
          for (int j=0;j<sub.codigos.length;j++)
            escribe(sub.codigos[j]);
          if (!comoPagina){
            escribe(sub.texSubIzq.size());
            for (int j=0;j<sub.texSubIzq.size();j++)
              if (sub.texSubIzq.elementAt(j)==null)
                escribe("null");
              else
                escribe("");
            escribe(sub.texSubDer.size());
            for (int j=0;j<sub.texSubDer.size();j++)
              if (sub.texSubDer.elementAt(j)==null)
                escribe("null");
              else
                escribe("");
          }
        }
      // Each component writes its type code and name, then its own data on the shared stream: type
      // 0 is a Grafico written by GuardaGrafico, and any other type is cast to Pagina, preceded by
      // its window flag and written by GuardaPagina.
      escribe(marco1.componentes.size());
      int tipo;
      GuardaGrafico gGra;
      for (int i=0;i<marco1.componentes.size();i++){
        tipo = (((Integer)marco1.tiposCom.elementAt(i)).intValue());
        escribe(tipo);
        escribe(((String)marco1.nombresCom.elementAt(i)).toString());
        if (tipo==0){
          Grafico gra =(Grafico)marco1.componentes.elementAt(i);
          gGra = new GuardaGrafico(gra,dos);
          gGra.guarda(marco1);
        }
        else{
          Pagina pag =(Pagina)marco1.componentes.elementAt(i);
          escribe(pag.conVentana);
          // GuardaPagina writes the page while it is being constructed, and its error field is
          // read straight afterwards.
          String errorPagina = new GuardaPagina(dos,pag,marco1).error;
          if (error.length() == 0) error = errorPagina;
        }
      }
      escribe(marco1.simulacion.panelsim.ancho);
      escribe(marco1.simulacion.panelsim.alto);
      // The file ends with one more value: false for a page file, or the user's answer to the
      // fixed-size question for an application.
      if (comoPagina){
        escribe(false);
        if (error.length() == 0)
          marco1.informa("Guardar aplicación como componente.","El archivo guardado es "+ruta);
      }
      else{
        String destino;
        int ba = marco1.rutaaplicacion.lastIndexOf(sep);
        escribe(marco1.si_no("Guardar con tamaño de ventana fijo o ajustable","¿tamaño fijo?"));
        // The jar goes next to the application folder and takes the folder's name, so a path like
        // p/app/x.abc gives p/app.jar. copia is called without overwrite, so an existing jar there
        // is kept and still counts as success.
        destino = marco1.rutaaplicacion.substring(0,ba)+".jar";
        if (!copia("."+sep+"classes"+sep+"nousar.jar",destino,false))
          marco1.informa("Archivo ."+sep+"classes"+sep+"nousar.jar no encontrado.","Este archivo es necesario para ejecutar aplicación como programa.");   
        else if (error.length() == 0)
          marco1.informa("Guardar aplicación.","El archivo guardado es "+ruta);
      }
    }
    // A failed write, here or in a page, has set error, and the file is then not reported saved.
    try{
      // dos is null here when opening failed, so only a stream that was opened gets closed, and a
      // failure while closing is recorded through falla.
      if (dos != null){
        dos.close();
      }
      dos = null;
    }
    catch (IOException e){
      falla(e);
    }
    return retorno && error.length() == 0;
  }


  /**
   * A failed write is printed and keeps the first error, so that guarda does not report a
   * truncated file as saved.
   */
  void falla(IOException e){
    System.err.println("GuardaAplicacion: "+e);
    if (error.length() == 0)
      error = marco1.nombreapli+" no se ha podido guardar en "+marco1.rutaaplicacion;
  }

  /**
   * writeChars stores each character as two bytes with no length prefix, and the char 9 (tab)
   * written after it marks where the string ends, so an empty string writes just that tab.
   */
  public boolean escribe(String cadena){
    boolean retorno = true;
    try{
      dos.writeChars(cadena);
      escribe((char)9);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  public  boolean escribe(char caracter){
    boolean retorno = true;
    try{
      dos.writeChar((int)caracter);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  /**
   * Writes a single byte and is used for each element of the trimmed code arrays.
   */
  public boolean escribe(byte bite){
    boolean retorno = true;
    try{
      dos.writeByte((int)bite);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  /**
   * Ints, floats, doubles, longs and booleans use DataOutputStream's fixed big-endian sizes of 4,
   * 4, 8, 8 and 1 bytes. Each overload returns false on failure, but guarda checks the error field
   * instead of these results.
   */
  public  boolean escribe(int entero){
    boolean retorno = true;
    try{
      dos.writeInt(entero);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  public boolean escribe(float flotante){
    boolean retorno = true;
    try{
      dos.writeFloat(flotante);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  public boolean escribe(double doble){
    boolean retorno = true;
    try{
      dos.writeDouble(doble);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  public boolean escribe(long largo){
    boolean retorno = true;
    try{
      dos.writeLong(largo);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  public boolean escribe(boolean bool){
    boolean retorno = true;
    try{
      dos.writeBoolean(bool);
    }
    catch(IOException e){
      retorno = false;
      falla(e);
    }
    return retorno;
  }

  /**
   * Copies origen to destino one byte at a time. It returns true when both names are equal
   * (nothing is copied) or when destino exists and sobreescribe is false (the file is left
   * untouched), and false when origen is missing or any opening, reading or writing fails.
   */
  boolean copia(String origen,String destino, boolean sobreescribe){
    boolean retorno = true;
    if (!origen.equals(destino)){
      try{
        File inputFile = new File(origen);
        if (inputFile.exists()){
          File outputFile = new File(destino);
          if (!outputFile.exists() || sobreescribe){
            try(FileInputStream fis=new FileInputStream(inputFile);
                FileOutputStream fos=new FileOutputStream(outputFile)){
            int c;
            while ((c = fis.read()) != -1)
              fos.write(c);
            }
          }
        }
        else
          retorno = false;
      }
      catch(FileNotFoundException e){
        retorno = false;
      }
      catch(IOException e){
        retorno = false;
      }
    }
    return retorno;
  }

  /**
   * Drops the trailing run of filler bytes but never the first byte: [1,87,87] gives [1], [87]
   * stays [87], and an empty array gives a new empty array. The input array itself is not changed.
   */
  byte[] borraVacios(byte[] origen){
    int m,mo,i;
    byte[] me;
    mo=origen.length-1;
    if (origen.length>0){
    for (i=mo;i>0;i--)
      if (origen[i]== 87)// 'W'
        mo--;
      else
        break;
    me = new byte[mo+1];
    for (m=0;m<me.length;m++)
      me[m]=origen[m];
    return me;
    }
    else
     return new byte[0];
  }

}
