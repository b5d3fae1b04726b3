/*
 * Runnable that reports a detected frame with its remaining time, then moves the owning detector
 * to the type the listener returns, or ends the run.
 */
package com.megvii.livenessdetection;

import com.megvii.livenessdetection.impl.DetectedFrame;

// Reports a successful frame, then moves on to the next detection type or finishes the run.
final class Detector$DetectionTask$3
    implements Runnable
{

    Detector$DetectionTask$3(Detector.DetectionTask task, Detector.DetectionListener detectionlistener, DetectedFrame detectedFrame)
    {
        owner = task;
        listener = detectionlistener;
        frame = detectedFrame;
    }

    @Override
    public final void run()
    {
        // Time left is startTime plus timeout minus now: start 1000, timeout 10000 and now 4000
        // give 7000, and it goes negative once the deadline has passed.
        listener.onFrameDetected(owner.this$0.startTime + owner.this$0.config.timeout - System.currentTimeMillis(), frame);
        Detector.DetectionType detectiontype = listener.onDetectionSuccess(frame);
        // A null answer ends the run just as DONE does.
        if(detectiontype == null || detectiontype == Detector.DetectionType.DONE)
        {
            owner.this$0.currentType = Detector.DetectionType.DONE;
            // Pending entries are dropped once the run is DONE.
            owner.this$0.pending.clear();
            if(owner.this$0.typeListener != null)
            {
                owner.this$0.typeListener.onTypeChanged(owner.this$0.currentType);
                // This call is made only when a type listener is set.
                Detector.access$4700(owner.this$0);
            }
        } else
        {
            owner.this$0.changeDetectionType(detectiontype);
        }
    }

    private Detector.DetectionListener listener;
    private DetectedFrame frame;
    private Detector.DetectionTask owner;
}
