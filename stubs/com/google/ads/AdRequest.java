// Stand-in for the ad service's load request.
package com.google.ads;

public class AdRequest {
}
