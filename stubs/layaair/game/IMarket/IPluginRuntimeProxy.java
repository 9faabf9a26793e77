// Stand-in for the LayaAir engine's runtime proxy interface: the app hands one to the engine.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
