/*
 * Wraps one AudioClip loaded from a file path and plays it in response to boolean inputs, using
 * marco1 when it is set and marco2 otherwise for the application directory, dialogs and error
 * messages. The constructor loads the clip through nuevo. soniprog reloads the clip when rutaNueva
 * has changed, first copying the file into the application directory through existe. cargaSonido
 * picks a new file through a dialog. The flags unavez, repite and turno make unaVez, repetir and
 * estuturno act only when their input changes, not on every call.
 */
package bratezo;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class Sonido{
  JApplet applet;
  URL url;
  AudioClip clip;
  // para accionar sonido dependiendo de si está activa o no la entrada booleana
  boolean pasos[]=new boolean[0];
  boolean turno=false,unavez=false,repite=false,rugir=true;
  String rutaNueva="",sep="";

  /**
   * Plays once when v turns true, and ignores further true calls until a false call clears unavez;
   * with marco1 set it plays only if marco1.jdk13 or rugir holds. Clearing repite lets a later
   * repetir(true) start the loop again.
   */
  void unaVez(boolean v){
	if(v){
	  // activa una vez
      if(!unavez){
		if(marco1!=null){if(marco1.jdk13||rugir) clip.play();}
		else clip.play();
		unavez=true;
	  };
	}else unavez=false;
	repite=false;
  }
  void repetir(boolean v){
	if(v){
	  // activa en bucle
      if(!repite){
		if(marco1!=null){if(marco1.jdk13||rugir) clip.loop();}
		else clip.loop();
		repite=true;
	  };
	}else repite=false;
	unavez=false;
  }
  void parar(){
	clip.stop();repite=false;unavez=false;
  }
  Marco marco1;
  boolean cargaAbierta=false;
  ProgMarco marco2;
  String ruta="",error="";
  public Sonido(String rutaS,Marco m,ProgMarco m2){
    marco2=m2;rutaNueva=""+rutaS;marco1=m;nuevo(rutaNueva);
  }
  /**
   * Acts only when rutaNueva differs from the loaded ruta. The name after the last sep is placed
   * in the owner's application directory, and the clip loads from there when existe finds or
   * copies the file, otherwise from rutaNueva itself.
   */
  void soniprog(){
    if(!rutaNueva.equals(ruta)){
      ruta=""+rutaNueva;
      int barra=rutaNueva.lastIndexOf(sep);String nueva=rutaNueva.substring(barra+1,rutaNueva.length());
      if(marco1!=null) nueva=marco1.rutaaplicacion.substring(0,marco1.rutaaplicacion.lastIndexOf(File.separator)+1)+nueva;
      else nueva=marco2.rutaaplicacion.substring(0,marco2.rutaaplicacion.lastIndexOf(File.separator)+1)+nueva;
      if(existe(rutaNueva,nueva)) nuevo(nueva);
      else nuevo(rutaNueva);
      if(error.length()>0&&marco1!=null){marco1.simulacion.informa("ERROR: Archivo de sonido incorrecto",error);error="";}
    }
  }
  /**
   * rugir comes from the last two characters: "sonido.au" ends in "au" and sets it, "sonido.wav"
   * ends in "av" and clears it. Setting ruta from rutaNueva keeps soniprog from reloading the same
   * request, and an error already set by existe is kept over the URL message.
   */
  void nuevo(String otraruta){
    try{
      if(clip!=null) clip.stop();
      String nueva=new File(otraruta).getAbsolutePath();
      url=new File(nueva).toURI().toURL();
      if(nueva.length()>2){
        String ex=nueva.substring(nueva.length()-2,nueva.length());
        if(ex.equals("au")||ex.equals("AU"))rugir=true;
        else rugir=false;
      }
      clip=Applet.newAudioClip(url);
      ruta=""+rutaNueva;
    }catch(MalformedURLException ex){if(error.length()==0) error=otraruta+" no es archivo de sonido válido";}
  }
  /**
   * The clip starts looping when pasos[pasoGra] becomes true and stops when it becomes false;
   * repeated calls with the same value do nothing.
   */
  void estuturno(int pasoGra){
    if(pasos[pasoGra]){
      if(!turno){turno=true;if(marco1!=null){if(marco1.jdk13||rugir) clip.loop();}else clip.loop();}
    }else if(turno){turno=false;clip.stop();}
  }
  void cargaSonido(){
    if(cargaAbierta==false){
      cargaAbierta=true;CargaArchivos sonido;
	  if(marco1!=null) sonido=new CargaArchivos(marco1.simulacion,"Cargar archivo de sonido",true,
                     "Proyectos",false,"nulo",false);
	  else sonido=new CargaArchivos(marco2,"Cargar archivo de sonido",true,
                     "Proyectos",false,"nulo",false);
      sonido.ajusta(400,300);sonido.setVisible(true);
      String compone=sonido.devuelve;
      if(compone!=null&&compone.length()!=0){
        if(!sonido.dir){
          // Only all-lowercase or all-uppercase extensions pass: "a.WAV" is accepted, "a.Wav" is
          // not. .aiff is accepted as well.
          int punto=compone.lastIndexOf('.');boolean vale=false;
          if(punto>-1){
            String exte=compone.substring(punto,compone.length());
            if(exte.equals(".mid")||exte.equals(".MID")) vale=true;
            else if(exte.equals(".rmf")||exte.equals(".RMF")) vale=true;
            else if(exte.equals(".wav")||exte.equals(".WAV")) vale=true;
            else if(exte.equals(".au")||exte.equals(".AU")) vale=true;
            else if(exte.equals(".aif")||exte.equals(".AIF")) vale=true;
            else if(exte.equals(".aiff")||exte.equals(".AIFF")) vale=true;
          }
          if(!vale){
            if(marco1!=null) marco1.simulacion.informa("Mensaje de error.","Las extensiones válidas son .mid .rmf .wav .au .aif");
            else marco2.informa("Mensaje de error.","Las extensiones válidas son .mid .rmf .wav .au .aif");
          }else{rutaNueva=""+compone;nuevo(rutaNueva);}
        }else{
          if(marco1!=null) marco1.simulacion.informa("Mensaje de error.","Ha seleccionado un directorio en lugar de un archivo de sonido.");
          else marco2.informa("Mensaje de error.","Ha seleccionado un directorio en lugar de un archivo de sonido.");
        }
      }
    }
  }
  /**
   * Returns true at once if destino exists. Otherwise it copies origen byte by byte. It returns
   * false and sets error when origen is missing or is a directory, or when the copy fails, and it
   * deletes the partial output on an I/O failure.
   */
  boolean existe(String origen,String destino){
    File outputFile;
    File inputFile;boolean retorno=true;
    outputFile=new File(destino);
    if(!outputFile.exists()){
      inputFile=new File(origen);
      int c;error="";String absoluta=inputFile.getAbsolutePath();
      if(inputFile.exists()){
        if(!inputFile.isDirectory()){
          try(FileInputStream fis = new FileInputStream(inputFile);
              FileOutputStream fos = new FileOutputStream(outputFile)){
            while((c=fis.read())!=-1){
                fos.write(c);
            }
          }catch(FileNotFoundException e){retorno=false;error="No se ha encontrado "+absoluta;}
          catch(IOException e){retorno=false;outputFile.delete();error="Imposible copiar "+absoluta+" en "+destino;}
        }else{retorno=false;error=absoluta+" es un directorio. Se esperaba archivo de sonido";}
      }else{retorno=false;error="No se ha encontrado "+absoluta;}
    }return retorno;
  }
}
