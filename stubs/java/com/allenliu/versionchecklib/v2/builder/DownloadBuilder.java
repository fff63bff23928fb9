// Stand-in for the update library's download builder: the app only names the type.
package com.allenliu.versionchecklib.v2.builder;

public class DownloadBuilder {
}
