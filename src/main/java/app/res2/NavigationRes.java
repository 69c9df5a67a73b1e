/*
 * Holds one mutable static int, nav_graph_login, and no other members.
 */
package app.res2;

public abstract class NavigationRes
{
	public static int nav_graph_login = 2131755008;
}
