package com.torvalio.websys.rwm;

/**
 * Type of CustomListAdapter's cTask field. Nothing calls it: the rows load pictures with Picasso.
 */
public class ImageDownloaderTask {
}
