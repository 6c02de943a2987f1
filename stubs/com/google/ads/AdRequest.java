// Stand-in for the old AdMob ad service, which is not rebuilt here.
package com.google.ads;

public class AdRequest {
}
