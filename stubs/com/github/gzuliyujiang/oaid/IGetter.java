// Stand-in for the OAID provider library (a device service, not rebuilt here): the answer's callback.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
