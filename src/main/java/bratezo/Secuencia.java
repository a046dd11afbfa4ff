package bratezo;

import java.util.Vector;

public class Secuencia{
	
byte[] codigos={-1,0,-2,-7,0}; //al inicio no hay codigo de etapa y pondre una transicion siempre verdadero
Vector codig=new Vector(); //para calcular los datos que se usan en una secuencia
Vector textoEt=new Vector(1,1); //textos de las etapas
Vector textoTr=new Vector(1,1); //textos de las transiciones
Vector numEtapas=new Vector(1,1); //numeros de las etapas
Vector codigoEtapas=new Vector(1,1); //codigo de las etapas
Vector codigoTrans=new Vector(1,1); //codigo de las transiciones
Vector bucles=new Vector(1,1); //indica si se enlaza con la etapa anterior
Vector texEtaIzq=new Vector(1,1), texEtaDer=new Vector(1,1); //texto de datos para etapas a derecha y a izquierda
Vector texTraIzq=new Vector(1,1), texTraDer=new Vector(1,1); //a la derecha se pone bool
int anchoTexto=150,etapaActiva=0;
Vector esperas=new Vector(3,3); //valores de las esperas a transiciones relativas, cada espera es un vector
Vector numEsperas=new Vector(3,3); //numeros de etapas para poner los vectores anteriores, vectores de enteros
Vector pendientes=new Vector(1,1); //etapas que han superado la espera en un ciclo anterior
Vector etapasActivas=new Vector(1,1); //etapas activas en un ciclo anterior, para evitar repetir etapas activas
Vector indEcodig=new Vector(1,1); //indice donde comienzan las variables de una etapa, en el vector codigo
long[] tiempos=null;
boolean[] flancos=null;

public Secuencia(){
  // Creates stage 0, so every parallel vector starts with one entry.
  nuevoTextoEtapa(0,textoEt.size(),true); //etapa0 del principio
}

/**
 * Inserts one entry at pos into every per-stage vector so they stay aligned by index. pos must be
 * between 0 and the current size. With conEtapa false, the stage vectors get nulls but the
 * transition is still created.
 */
void nuevoTextoEtapa(int nEtapa,int pos,boolean conEtapa){
  byte[] codtr=new byte[6];
  codtr[0]=87; //transicion otra etapa activa
  codtr[1]=87;
  codtr[2]=87;
  codtr[3]=87;
  codtr[4]=86; //salto etapa que se indica por codigo
  codtr[5]=33;
  codigoTrans.insertElementAt(codtr,pos);
	Vector textrder=new Vector(1,1);
	// The label sits at index 4 after four nulls. For nEtapa 3 it reads "(bool) transición de
	// etapa 3".
	for(int i=0;i<4;i++)
	  textrder.addElement(null);
	textrder.addElement(new String("(bool) transición de etapa "+nEtapa));
	texTraDer.insertElementAt(textrder,pos); //texto de transicion a la derecha
	numEtapas.insertElementAt(new Integer(nEtapa),pos); //numeros de las etapas
	bucles.insertElementAt(new Boolean(false),pos); //no lleva bucle
	textoTr.insertElementAt(new String("Comentario transición "+nEtapa),pos); //pone comentario a la transicion
	texTraIzq.insertElementAt(new Vector(1,1),pos); //texto de transicion a la izquierda
	if(conEtapa){
  	textoEt.insertElementAt(new String("Comentario etapa "+nEtapa),pos); //crea comentario generico
  	codigoEtapas.insertElementAt(new byte[0],pos); //etapa sin codigo inicial
  	texEtaIzq.insertElementAt(new Vector(1,1),pos); //texto de la etapa a la izquierda
  	texEtaDer.insertElementAt(new Vector(1,1),pos); //texto de la etapa a la derecha
  }
  else{
   	textoEt.insertElementAt(null,pos); //sin comentario
  	codigoEtapas.insertElementAt(null,pos); //etapa sin codigo inicial, NINGUNA
  	texEtaIzq.insertElementAt(null,pos); //texto de la etapa a la izquierda
  	texEtaDer.insertElementAt(null,pos); //texto de la etapa a la derecha
  }
}
}
