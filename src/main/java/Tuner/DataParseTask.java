/*
 * Parses the bytes of a received HexFrame into TunerData with TunerDataParser and passes it to
 * owner.outer.notifyData. Any exception is printed and reported as ErrData instead.
 */
package Tuner;

import Tuner.Tuner.WorkerListener;

class DataParseTask implements Runnable
{
    final WorkerListener owner;
    final HexFrame rawData;
    DataParseTask(final WorkerListener owner, final HexFrame rawData )
    {
        this.owner=owner;
        this.rawData=rawData;
    }

    @Override
    public void run()
    {
        try
        {
            TunerDataParser tunerDataParser= new TunerDataParser(this.rawData.bytes);
            TunerData data = tunerDataParser.getData();
            owner.outer.notifyData(data);
        }
        catch(Exception cde)
        {
            // This also covers the IllegalArgumentException that TunerDataParser throws for fewer
            // than 20 entries.
            cde.printStackTrace();
            TunerErrorEventArgs tee = new TunerErrorEventArgs();
            tee.setError(TunerErrorData.ErrData);
            owner.outer.notifyError(tee);
        }
    }
}
