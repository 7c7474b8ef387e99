package solrevel.filtersky.skyeffect.skycamera.views;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** The "no effect" filter: the base filter, which leaves the picture unchanged. */
public class PassThroughFilter extends GPUImageFilter {
}
