/*
 * Holds the drawing attributes and text of one text element, and dameNum parses that text into a
 * double digit by digit.
 */
package bratezo;

import java.awt.Font;

public class Texto{
  Font fuente=new Font("Arial",Font.PLAIN,12);
  int tipo=10,tipoRecorte=-1;
  float trazos[]={10f,4f,10f,4f};
  float x0=20,y0=20,base=0;
  boolean cambiofuente=false;
  int color[]={0,0,0,200,200,200,0,156,156};float xiG=0,yiG=0,xfG=300,yfG=300;
  boolean gradiente=false,pulsado=false,trazo=false,ratonEncima=false;
  float grosor=1;
  float alpha=1;
  int recorte=-1,transformacion=-1;
  float xRel=0,yRel=0,ancho=0,alto=0;
  boolean fuerzaDibujo=false,alias=false;
  float xRef=0,yRef=0;
  boolean pasos[]=new boolean[0];
  String texto="";
  boolean editable=false,confondo=true,esNumero=false,datoAceptado=false;
  String texpinta=null;
  public Texto(String nombreF,int estilo,int tamano,int tipo){
    fuente=new Font(nombreF,estilo,tamano);
	this.tipo=tipo;
  }
  // convierte el texto (con signo, decimales y exponente E opcionales) a número
  double dameNum(){
    // Example "-12.5E2": the exponent 2 is split off and the sign removed. "12.5" becomes "125"
    // with factor 0.1 on the last digit, which sums to 0.5+2+10=12.5. That gives -12.5, and times
    // 10^2 gives -1250.
    double valor=0,factor=1;
    String tex=""+texto;boolean neg;int ex=0;
    int indE=tex.lastIndexOf('E');
    if(indE>-1){
      String exp=tex.substring(indE+1);
      tex=tex.substring(0,indE);
      // A text ending in E leaves exp empty, so charAt(0) throws StringIndexOutOfBoundsException;
      // an empty mantissa throws the same way below.
      neg=exp.charAt(0)=='-';
      if(neg) exp=exp.substring(1,exp.length());
      int fac=1;
      for(int i=exp.length()-1;i>-1;i--){ex=ex+fac*(exp.charAt(i)-'0');fac*=10;}
      if(neg) ex=-ex;
    }
    neg=tex.charAt(0)=='-';if(neg) tex=tex.substring(1,tex.length());
    if(tex.endsWith(".")) tex=tex.substring(0,tex.length()-1); // "5." es 5
    int punto=tex.indexOf('.');
    if(punto>-1){
      tex=tex.substring(0,punto)+tex.substring(punto+1,tex.length());
	  while(++punto<tex.length()) factor*=0.1;
	  factor*=0.1;punto--;
	}else punto=tex.length()-1;
	for(int i=punto;i>-1;i--){valor+=factor*(tex.charAt(i)-'0');factor*=10;}
	if(neg) valor=-valor;
	if(ex!=0) valor=valor*Math.pow(10d,ex);
  return valor;
  }
}
