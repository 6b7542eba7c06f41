// Stand-in for the one-key login SDK's auth page UI config, under its shrunk name (no SDK is
// served here).
package u1;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Made by LoginActivity and kept in s1.h_2.d. The stand-in shows no auth page, so nothing reads
 * it.
 */
public final class b_2 {

    public final b_3 builder;

    public b_2(b_3 builder) {
        this.builder = builder;
    }

    /**
     * The settings LoginActivity fills in, with the types it gives them.
     */
    public static final class b_3 {
        public Drawable a;
        public int b;
        public boolean c;
        public boolean d;
        public boolean e;
        public int f;
        public String g;
        public int h;
        public Drawable i;
        public int j;
        public int k;
        public boolean l;
        public int m;
        public boolean n;
        public int o;
        public int p;
        public int q;
        public int r;
        public boolean s;
        public int t;
        public boolean u;
        public int v;
        public String w;
        public boolean x;
        public int y;
        public int z;
        public Drawable A;
        public int B;
        public int C;
        public int D;
        public boolean E;
        public Drawable F;
        public Drawable G;
        public boolean H;
        public boolean I;
        public int J;
        public boolean K;
        public String L;
        public String M;
        public String N;
        public String O;
        public String P;
        public int Q;
        public String R;
        public String S;
        public String T;
        public String U;
        public int V;
        public int W;
        public int X;
        public int Y;
        public int Z;
        public int a0;
        public int b0;
        public int c0;
        public Toast d0;
        public float e0;
        public View f0;
        public String g0;
        public String h0;
        public ArrayList<w1.g_2> i0;
    }
}
