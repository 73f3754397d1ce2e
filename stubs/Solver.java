// Sustituto del programa resolvedor que el tester evalua (no es una heuristica real): empareja el
// vertice v del grafo 1 con el v del grafo 2 para todo v < min(n1,n2) y responde con las aristas
// que estan en ambos grafos. Se ejecuta con: java stubs/Solver.java
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

public class Solver
{
	public static void main(String[] args) throws Exception
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String[] tok = br.readLine().trim().split(" ");
		int n1 = Integer.parseInt(tok[0]);
		int m1 = Integer.parseInt(tok[1]);
		int n2 = Integer.parseInt(tok[2]);
		int m2 = Integer.parseInt(tok[3]);
		System.err.println("Solver: n1=" + n1 + " m1=" + m1 + " n2=" + n2 + " m2=" + m2);
		ArrayList<String> aristas1 = new ArrayList<String>();
		for(int i = 0; i < m1; i++)
			aristas1.add(br.readLine().trim());
		// Las aristas llegan como "mayor menor" en los dos grafos, asi que la linea sirve de clave.
		HashSet<String> aristas2 = new HashSet<String>();
		for(int i = 0; i < m2; i++)
			aristas2.add(br.readLine().trim());
		int n3 = Math.min(n1,n2);
		StringBuilder vertices = new StringBuilder();
		for(int v = 0; v < n3; v++)
			vertices.append(v == 0 ? "" : " ").append(v);
		StringBuilder comunes = new StringBuilder();
		int m3 = 0;
		for(String a : aristas1)
			if(Integer.parseInt(a.split(" ")[0]) < n3 && aristas2.contains(a))
			{
				comunes.append(a).append('\n');
				m3++;
			}
		System.out.print(n3 + " " + m3 + "\n" + vertices + "\n" + vertices + "\n" + comunes);
		System.out.flush();
	}
}
