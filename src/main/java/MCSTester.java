/*
 * Generates two random undirected graphs from a numeric seed, sends them as text to an external
 * program started from the -exec command, and checks the common subgraph it prints back. main
 * fills the static command and the seed, and the constructor starts the process, calls runTest and
 * prints the score line. runTest calls generate, which fills the vertex counts, adjacency sets and
 * shuffled edge lists, and then mcs, which writes those graphs to the process and parses its
 * reply. The adjacency sets are then used to confirm each reported edge, and a rejected answer
 * prints a message and yields an empty score string.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public class MCSTester
{
	int n1;
	int n2;
	int m1;
	int m2;
	HashMap<Integer,HashSet<Integer> > mapa1;
	HashMap<Integer,HashSet<Integer> > mapa2;
	/**
	 * Every vertex pair of the graph, shuffled; only the first m1 (or m2) entries are edges, and
	 * mcs writes exactly those.
	 */
	ArrayList<Integer> aristas1;
	ArrayList<Integer> aristas2;
	static String exec;
	static Process proc;
	static int del;
	InputStream is;
	OutputStream os;
	BufferedReader br;

	void generate(String seed)
	{
		try
		{
			SecureRandom r = SecureRandom.getInstance("SHA1PRNG");
			r.setSeed(Long.parseLong(seed));
			// Vertex counts lie in 101..10000, so a vertex index has at most four digits and fits
			// the i*10000+j encoding.
			n1 = r.nextInt(9900)+101;
			n2 = r.nextInt(9900)+101;
			// The edge count is drawn from 1 up to the number of vertex pairs capped at 100000:
			// for n1=101 it is 1..5050, and for n1=1000 the 499500 pairs are capped, so it is
			// 1..100000.
			m1 = Math.min(n1*(n1-1)/2,100000);
			m1 = r.nextInt(m1)+1;
			m2 = Math.min(n2*(n2-1)/2,100000);
			m2 = r.nextInt(m2)+1;

			mapa1 = new HashMap<Integer,HashSet<Integer> >();
			mapa2 = new HashMap<Integer,HashSet<Integer> >();
			for(int i=0; i<n1; ++i)
				mapa1.put(i,new HashSet<Integer>());
			for(int i=0; i<n2; ++i)
				mapa2.put(i,new HashSet<Integer>());
			// each edge (i,j) is encoded as i*10000+j
			aristas1 = new ArrayList<Integer>();
			for(int i=0; i<n1; ++i)
				for(int j=0; j<i; ++j)
					aristas1.add(i*10000+j);
			aristas2 = new ArrayList<Integer>();
			for(int i=0; i<n2; ++i)
				for(int j=0; j<i; ++j)
					aristas2.add(i*10000+j);
			// Taking the first m entries of a shuffled list of all pairs picks m distinct edges
			// with no self loops.
			Collections.shuffle(aristas1,new Random(r.nextInt(10000)));
			Collections.shuffle(aristas2,new Random(r.nextInt(10000)));

			for(int i=0; i<m1; ++i)
			{
				// Decoding reverses the encoding, so 50003 gives 50003/10000=5 and 50003%10000=3.
				// Each end is added to the other's set so lookups work in either direction.
				int v1n = aristas1.get(i)/10000;
				int v2n = aristas1.get(i)%10000;
				mapa1.get(v1n).add(v2n);
				mapa1.get(v2n).add(v1n);
			}
			for(int i=0; i<m2; ++i)
			{
				int v1n = aristas2.get(i)/10000;
				int v2n = aristas2.get(i)%10000;
				mapa2.get(v1n).add(v2n);
				mapa2.get(v2n).add(v1n);
			}
		}
		catch(Exception e)
		{
			addFatalError("An exception occurred while trying to get your program's results.");
			e.printStackTrace();
		}
	}

	public String runTest(String seed)
	{
		try
		{
			generate(seed);
			// mapa1 stays null only when generate threw before creating the maps.
			if(mapa1 == null)
				return "";
			int res[][] = mcs(n1,n2,m1,m2,aristas1,aristas2);
			int n3 = res[0][0];
			int m3 = res[0][1];
			// The reply lists n3 matched pairs, where position k maps vertex res[1][k] of graph 1
			// to vertex res[2][k] of graph 2.
			if(res[1].length!=n3 || res[2].length!=n3)
			{
				addFatalError("Formato invalido de respuesta");
				return "";
			}
			// This pairwise check keeps the mapping one-to-one on both sides, and it is quadratic
			// in n3.
			for(int i=0; i<n3; ++i)
				for(int j=0; j<i; ++j)
					if(res[1][i]==res[1][j] || res[2][i]==res[2][j])
					{
						addFatalError("Cada vertice de cada uno de los grafos de la entrada debe corresponderse a a lo sumo un vertice de la salida");
						return "";
					}
			for(int i=0; i<n3; ++i)
			{
				if(!(res[1][i]>=0 && res[1][i]<n1))
				{
					addFatalError("Los vertices del primer grafo deben estar comprendidos entre 0 y "+n1+"-1");
					return "";
				}
				if(!(res[2][i]>=0 && res[2][i]<n2))
				{
					addFatalError("Los vertices del segundo grafo deben estar comprendidos entre 0 y "+n2+"-1");
					return "";
				}
			}
			// res[3] stores edge k flat, at positions 2k and 2k+1. Each end is a position of the
			// match, so it stands for vertex res[1][end] of graph 1 and res[2][end] of graph 2.
			HashSet<Integer> ejes = new HashSet<Integer>();
			for(int i=0; i<2*m3; i+=2)
			{
				if(!mapa1.get(res[1][res[3][i]]).contains(res[1][res[3][i+1]]) || !mapa2.get(res[2][res[3][i]]).contains(res[2][res[3][i+1]]))
				{
					addFatalError("Uno de los ejes especificados en la salida no pertenece a uno de los grafos originales");
					return "";
				}
				// The key uses the larger position first, so 0-1 and 1-0 count as the same edge
				// and the second one is rejected.
				if(!ejes.add(Math.max(res[3][i],res[3][i+1])*10000+Math.min(res[3][i],res[3][i+1])))
				{
					addFatalError("Cada eje de la salida debe aparecer a lo sumo una vez");
					return "";
				}
			}
			// The score is the number of accepted edges, m3.
			return "Tu heuristica encontro una solucion con " + m3 + " aristas";
		}
		catch(Exception e)
		{
			// Out-of-range positions in res[3], or an empty array from mcs, end here as
			// exceptions.
			System.err.println("Formato inválido de respuesta.");
			e.printStackTrace();
			return "";
		}
	}

	int[][] mcs(int n1, int n2, int m1, int m2, ArrayList<Integer> aristas1, ArrayList<Integer> aristas2)
	{
		try
		{
			if(proc == null)
				return new int[0][0];
			StringBuffer input = new StringBuffer();
			// The header is n1 m1 n2 m2, followed by m1 edge lines for graph 1 and then m2 for
			// graph 2, each edge given as two vertex indices.
			input.append(n1).append(' ').append(m1).append(' ').append(n2).append(' ').append(m2).append('\n');
			for(int i = 0; i < m1; i++)
			{
				int v1n = aristas1.get(i)/10000;
				int v2n = aristas1.get(i)%10000;
				input.append(v1n).append(' ').append(v2n).append('\n');
			}
			for(int i = 0; i < m2; i++)
			{
				int v1n = aristas2.get(i)/10000;
				int v2n = aristas2.get(i)%10000;
				input.append(v1n).append(' ').append(v2n).append('\n');
			}
			os.write(input.toString().getBytes());
			os.flush();
			// The expected reply is a line "n3 m3", a line of n3 graph-1 vertices, a line of n3
			// graph-2 vertices, and then m3 lines each holding two positions into those lists.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String[] tok;
			int ret[][] = new int[4][];
			ret[0] = new int[2];
			// If the process closes its output, readLine returns null and the split throws, which
			// ends in the catch below.
			tok = br.readLine().split(" ");
			ret[0][0] = Integer.parseInt(tok[0]);
			ret[0][1] = Integer.parseInt(tok[1]);
			ret[1] = new int[ret[0][0]];
			ret[2] = new int[ret[0][0]];
			ret[3] = new int[2*ret[0][1]];
			tok = br.readLine().split(" ");
			// A vertex line of the wrong length returns an empty array, so runTest's read of
			// res[0] throws and it returns an empty score.
			if(tok.length != ret[0][0])
				return new int[0][0];
			for(int i = 0; i < ret[0][0]; i++)
				ret[1][i] = Integer.parseInt(tok[i]);
			tok = br.readLine().split(" ");
			if(tok.length != ret[0][0])
				return new int[0][0];
			for(int i = 0; i < ret[0][0]; i++)
				ret[2][i] = Integer.parseInt(tok[i]);
			for(int i = 0; i < ret[0][1]; i++)
			{
				tok = br.readLine().split(" ");
				ret[3][2*i] = Integer.parseInt(tok[0]);
				ret[3][2*i+1] = Integer.parseInt(tok[1]);
			}
			return ret;
		}
		catch(Exception e)
		{
			System.err.println("Formato inválido de respuesta.");
			e.printStackTrace();
			return new int[0][0];
		}
	}

	public MCSTester(String seed)
	{
		try
		{
			if(exec != null)
				try
				{
					// Runtime.exec splits the command string on whitespace into the program and
					// its arguments.
					proc = Runtime.getRuntime().exec(exec);
					os = proc.getOutputStream();
					is = proc.getInputStream();
					br = new BufferedReader(new InputStreamReader(is));
					// The process's error stream is handed to a separately started ErrorReader
					// thread.
					new ErrorReader(proc.getErrorStream()).start();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			System.out.println("Score = " + runTest(seed));
			if(proc != null)
				try
				{
					// The process is destroyed after the single test so it does not outlive the
					// run.
					proc.destroy();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void main(String[] args)
	{
		String seed = "0";
		for(int i = 0; i < args.length; ++i)
		{
			// Each flag consumes the following argument. The seed defaults to "0" and is parsed as
			// a long in generate.
			if(args[i].equals("-test"))
				seed = args[++i];
			if(args[i].equals("-exec"))
				exec = args[++i];
		}
		new MCSTester(seed);
	}

	/**
	 * The message only goes to standard output, so the caller must still return to stop the test.
	 */
	void addFatalError(String message)
	{
		System.out.println(message);
	}
}
