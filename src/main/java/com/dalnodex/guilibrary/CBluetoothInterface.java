/*
 * Connects to a paired Bluetooth receiver whose name contains "MBWBLUE" over an RFCOMM socket,
 * exchanges CRC-checked request and response frames with it, and decrypts the AES payloads it
 * relays so that readings can be attached to matching devices in the operator list.
 * StartCommunication selects the paired device, opens the socket, starts a background reader
 * thread and sends the first firmware request. The reader reassembles frames that begin with 01 FE
 * and posts each complete one to the thread that opened the connection. There, the nested CMBWBLUE
 * checks the CRC, queues payload blocks and, through its message handler, alternates between
 * analysing the queued blocks and requesting the next one. A one-second timer task drives the
 * progress dialog and resends stalled requests, and mListenStage is shared between the reader,
 * which uses it as its parse state, and the message handler, which sets it to stop or resume
 * reception.
 */
package com.dalnodex.guilibrary;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;

import com.dalnodex.database.CTableOMSGeraete;
import com.dalnodex.network.CMessage;
import com.dalnodex.network.IMessage;
import com.dalnodex.objects.COMSBetreiber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps one selected device, one socket with its two streams, and one reader thread at a time;
 * openBT replaces them and closeBT releases them.
 */
public class CBluetoothInterface
{
    private BluetoothAdapter mBluetoothAdapter;
    private Set<BluetoothDevice> mPairedDevices = null;
    /**
     * Collects the name of every bonded device that ConnectDevice checks before it finds a match;
     * names from earlier calls are kept, so a repeated call appends them again.
     */
    private ArrayList<String> mBTDeviceName = new ArrayList<String>();
    private ArrayList<String> mBTDeviceID = new ArrayList<String>();
    /**
     * Set only by ConnectDevice when a name matches, and read by openBT to create the socket; a
     * failed match leaves the previous value in place.
     */
    private BluetoothDevice mConnectedDevice;

    CInit mInit = null;
    /**
     * Replaced on every StartCommunication that finds a device; the reader's posted runnable
     * checks it for null before passing frames on.
     */
    CMBWBLUE mMBWBLUE = null;
    CDialogBluetoothProgress mProgressDlg = null;

    BluetoothDevice mmDevice;
    BluetoothSocket mmSocket;
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;

    /**
     * Parse state of the reader thread: 0 waits for the two start bytes, 1 waits for the length
     * byte, 2 collects the rest of the frame, and 255 (set by message 257) makes the reader stop
     * at the next received byte.
     */
    int mListenStage = 0;

    /**
     * Reused for every frame and written only by the reader thread; each complete frame is cloned
     * before it is handed to another thread.
     */
    byte[]readBuffer;
    int readBufferPosition;
    int counter;
    /**
     * Volatile so that the reader thread sees a stop requested by closeBT, and the reader itself
     * sets it on an IOException or in stage 255.
     */
    volatile boolean stopWorker;

    /**
     * Builds a hex dump of the first nCount bytes, two lowercase digits per byte, each followed by
     * cSpace; for example {0x01, 0xFE} with " " gives "01 fe ". nCount must not exceed the buffer
     * length.
     */
    String ByteAsHexString(byte[] nBuffer, int nCount, String cSpace)
    {
        String cResult = new String();
        for (int i=0; i<nCount; i++) {
            // Masking with 0xff turns a negative byte such as (byte)0xFE into 254, so the result
            // prints as "fe" rather than as a sign-extended value.
            cResult += (String.format( "%02x%s", ((short) nBuffer[i]) & 0xff, cSpace ));
        }
        return cResult;
    }

    //##############################################################################################
    // Initializiation
    //##############################################################################################
    public CBluetoothInterface(CInit _Init)
    {
        mInit = _Init;

        // The enable request below does not wait for the user, so the adapter may still be off
        // when the constructor returns; the answer arrives at the activity under request code
        // 16386.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //If Bluetooth is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            CInit.getActivity().startActivityForResult(turnOnIntent, 16386);
        }
    }

    //##############################################################################################
    // Start BT Communication
    //##############################################################################################
    public void StartCommunication()
    {
        // ConnectDevice only picks a bonded device by name; the socket is opened later by openBT.
        if (ConnectDevice(CInit.getActivity(), "MBWBLUE")) {
            if (mConnectedDevice != null) {
                // MBWBLUE
                List<COMSBetreiber> oOMSBetreiber = (mInit.mGrundstueck != null) ? mInit.mGrundstueck.getOMSBetreiber() : null;
                mMBWBLUE = new CMBWBLUE(this, oOMSBetreiber);
                try {
                    openBT();
                    // Without a Grundstueck the socket and reader are still opened, but no dialog
                    // is shown and no request is sent.
                    if (mInit.mGrundstueck != null) {
                        mProgressDlg = new CDialogBluetoothProgress(mInit, oOMSBetreiber, this.mMBWBLUE.mMessage);
                        // 120 matches the tick limit in UpdateBluetoothProgressBar, which advances
                        // the bar once per second, so a full bar means about two minutes have
                        // passed.
                        mProgressDlg.SetProgressRange(120);
                        mProgressDlg.show();
                        // Starts the request chain: the firmware request leads to a firmware
                        // reply, which leads to the first data request, and from then on each data
                        // reply triggers the next request.
                        mMBWBLUE.mMessage.SendMessage(CMBWBLUE.MSG_FIRMWARE_REQUEST, mMBWBLUE);
                    }
                } catch (IOException e) {
                    CInit.MessageBox("Bitte schalten Sie das MBWBLUE-Empfangsgerät ein.");
                }
            }
        } else {
            CInit.MessageBox("Bitte koppeln Sie das MBWBLUE-Empfangsgerät mit dem Tablet.");
        }
    }

    //##############################################################################################
    // Connect to Device
    // Returns:
    //     true, if a paired device matching _DeviceName was found
    //     false, wenn kein MBW gefunden
    //##############################################################################################
    public boolean ConnectDevice(Activity _Activity, String _DeviceName)
    {
        // The name test is a substring match, and the first bonded device that contains
        // _DeviceName wins, so "MBWBLUE-01" matches "MBWBLUE".
        boolean bConnected = false;

        // If Bluetooth is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            _Activity.startActivityForResult(turnOnIntent, 16386);
        }

        // Only bonded (paired) devices are searched; no discovery is started, which is why the
        // caller asks the user to pair the receiver when this returns false.
        mPairedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : mPairedDevices) {
            String _deviceName = device.getName();
            mBTDeviceName.add(_deviceName);
            if (_deviceName.contains(_DeviceName)) {
                // The device is looked up again by its address, and the result becomes the target
                // that openBT connects to.
                mConnectedDevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());
                bConnected = true;
                break;
            }
        }

        return bConnected;
    }

    //##############################################################################################
    // Open Connection to BT Device
    //##############################################################################################
    void openBT() throws IOException {
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); //Standard SPP UUID
        // createRfcommSocketToServiceRecord uses the device's service record for the given UUID,
        // so the receiver has to offer that serial-port service.
        mmSocket = mConnectedDevice.createRfcommSocketToServiceRecord(uuid);
        try {
            // connect() blocks the calling thread until the link is up or fails.
            mmSocket.connect();
        } catch (IOException e) {
            try {
                // The half-opened socket is closed before the original exception is rethrown, so
                // StartCommunication can report it while no socket stays open.
                mmSocket.close();
            } catch (IOException e2) {
                // do nothing
            }
            throw e;
        }
        mmOutputStream = mmSocket.getOutputStream();
        mmInputStream = mmSocket.getInputStream();

        // Resetting the stage to 0 clears a 255 left over from an earlier stop; otherwise the new
        // reader would end at its first byte.
        mListenStage = 0;
        beginListenForData();
    }

    //##############################################################################################
    // Listen for Data from BT Device
    //##############################################################################################
    void beginListenForData()
    {
        // The no-argument Handler binds to the looper of the thread that calls beginListenForData,
        // so CheckCRC and ProcessData run on that thread and not on the worker.
        final Handler handler = new Handler();

        stopWorker = false;
        readBufferPosition = 0;
        // Each frame's length is a single byte, so a complete frame is at most 255 bytes and fits
        // in this buffer.
        final int BUFFERSIZE = 16384;
        readBuffer = new byte[BUFFERSIZE];
        workerThread = new Thread(new Runnable()
        {
            public void run()
            {
                int nDataLength = 0;
                int bytesAvailable;
                byte currentByte;

                while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                    try {
                        // Only the bytes already reported by available() are read, so the read
                        // returns without waiting for more; the loop keeps polling until it is
                        // stopped.
                        bytesAvailable = mmInputStream.available();
                        if (bytesAvailable > 0) {
                            byte[] packetBytes = new byte[bytesAvailable];
                            mmInputStream.read(packetBytes);
                            for (int i = 0; i < bytesAvailable; i++) {
                                // Checked for each byte, so a stop set by stage 255 or by closeBT
                                // drops the rest of the packet.
                                if (stopWorker) {
                                    break;
                                }
                                currentByte = packetBytes[i];
                                switch(mListenStage) {
                                    // Looks for the start bytes 01 FE: after two bytes it either
                                    // moves on, or discards both bytes and starts matching again
                                    // at the next byte.
                                    case 0:
                                        readBuffer[readBufferPosition++] = currentByte;
                                        if (readBufferPosition == 2) {
                                            if (readBuffer[0] == (byte)0x01 && readBuffer[1] == (byte)0xfe) {
                                                mListenStage++;
                                            } else {
                                                readBufferPosition = 0;
                                            }
                                        }
                                        break;
                                    // The third byte of a frame holds its total length, counted
                                    // from the first start byte through the last CRC byte.
                                    case 1:
                                        readBuffer[readBufferPosition++] = currentByte;
                                        if (readBufferPosition == 3) {
                                            nDataLength = (int)currentByte & 0xff;
                                            // The length must be greater than 3 so that at least
                                            // one byte follows the header; for example, a length
                                            // byte of 0x20 means the frame is complete after 32
                                            // bytes, and a length of 0x02 throws the header away.
                                            if (nDataLength > readBufferPosition && nDataLength <= readBuffer.length) {
                                                mListenStage = 2;
                                            } else {
                                                readBufferPosition = 0;
                                                nDataLength = 0;
                                                mListenStage = 0;
                                            }
                                        }
                                        break;
                                    // Collects bytes until readBufferPosition equals the announced
                                    // length, so for 0x20 the frame is posted once the 32nd byte
                                    // has been stored.
                                    case 2:
                                        readBuffer[readBufferPosition++] = currentByte;
                                        if (readBufferPosition == nDataLength) {
                                            // Komplette Nachricht im Puffer
                                            final int nBufferLength = nDataLength;
                                            // The whole 16384-byte buffer is cloned, because the
                                            // worker goes on to overwrite readBuffer with the next
                                            // frame while the posted runnable still needs this
                                            // one.
                                            final byte[] frameBuffer = readBuffer.clone();
                                            handler.post(
                                                new Runnable()
                                                {
                                                    public void run()
                                                    {
                                                        // Frames that fail the CRC check are dropped without
                                                        // any reply, and the progress timer's resend is then
                                                        // the only way the exchange continues.
                                                        if ((mMBWBLUE != null) && mMBWBLUE.CheckCRC(frameBuffer, nBufferLength)) {
                                                            mMBWBLUE.ProcessData(frameBuffer, nBufferLength);
                                                        }
                                                    }
                                                });
                                            // Resets the parser for the next frame, which is found
                                            // again by its 01 FE start bytes.
                                            readBufferPosition = 0;
                                            nDataLength = 0;
                                            mListenStage = 0;
                                        }
                                        break;
                                    case 255: // Stop Kommunikation
                                        // The worker leaves its loop after this byte, and a new
                                        // reader is started only by a later openBT.
                                        stopWorker = true;
                                        mListenStage = 0;
                                        break;
                                }
                            }
                        }
                    }
                    catch (IOException ex) {
                        // A closed stream, for example after closeBT, makes available() or read
                        // throw, and that ends the loop.
                        stopWorker = true;
                    }
                }
            }
        });

        workerThread.start();
    }

    //##############################################################################################
    // Send Data to BT Device
    //##############################################################################################
    void sendData(byte[] _DataBuffer, int _BufferLength) throws IOException
    {
        // Writes only the first _BufferLength bytes, so the request builders can use an oversized
        // array and pass the frame length alone.
        mmOutputStream.write(_DataBuffer, 0, _BufferLength);
    }

    //##############################################################################################
    // Disconnect BT
    //##############################################################################################
    void closeBT() throws IOException
    {
        // The stop flag is set before the streams are closed, so the worker ends either through
        // the flag or through the IOException that follows the close.
        stopWorker = true;
        mmOutputStream.close();
        mmInputStream.close();
        mmSocket.close();
    }

    /**
     * Holds a private copy of one received frame buffer, queued until the message handler analyses
     * it.
     */
    class CDataBlock
    {
        byte[] Buffer;

        public CDataBlock(byte[] _Buffer)
        {
            // Because the 16384-byte frame copy is cloned whole, the fixed offsets used by
            // AnalyzeData stay inside the array even when the frame itself is shorter.
            Buffer = _Buffer.clone();
        };
    }

    //##############################################################################################
    // Internal Class CMBWBLUE
    //##############################################################################################
    class CMBWBLUE
    {
        /**
         * Message codes passed through mMessage to OnMessage; the handler also handles 257 and
         * 258, which are not sent anywhere in this class.
         */
        static final int MSG_FIRMWARE_REQUEST = 1;
        static final int MSG_FIRMWARE_RECEIVED = 2;
        static final int MSG_DATA_RECEIVED = 3;

        /**
         * Holds at most 1024 blocks per run; when it is full, ProcessData drops further payload
         * blocks, and the count is reset only by MSG_FIRMWARE_RECEIVED or 258.
         */
        CDataBlock[] mReceivedDatablocks = new CDataBlock[1024];
        int mReceivedDatablocksCount = 0;
        CBluetoothInterface mInterface = null;
        List<COMSBetreiber> mOMSBetreiber = null;
        /**
         * Tick count of the progress task: it is incremented each second by the timer thread and
         * reset to 0 by the message handler on start, on 257 and on 258.
         */
        int mCounter = 0;
        /**
         * A cancelled Timer cannot take new tasks, so 257 leaves this one unusable and 258
         * replaces it.
         */
        Timer timer = new Timer();
        TimerTask updateBluetoothProgress;
        final CMessage mMessage = new CMessageHandler();
        private class CMessageHandler extends CMessage implements IMessage
        {
            /**
             * Index of the next queued block to analyse; the blocks from this index up to
             * mReceivedDatablocksCount are still pending.
             */
            int mnLastProcessedDataBlock = 0;

            @Override
            public void OnMessage(int nMessage, Object oSender)
            {
                switch (nMessage) {
                    // oSender has to be the CMBWBLUE instance, as StartCommunication passes it, or
                    // the cast fails.
                    case MSG_FIRMWARE_REQUEST: // CBluetoothInterface.MBWBLUE
                        try {
                            ((CMBWBLUE)oSender).RequestFirmwareVersion(mInterface);
                        } catch (IOException ex) {

                        }
                        break;
                    case MSG_FIRMWARE_RECEIVED: // CBluetoothInterface.MBWBLUE
                        // Starte ersten Datensatz anzufordern und kontinuierlich unter MSG_DATA_RECEIVED weitere Datensätze anzufordern.
                        try {
                            // Starts the progress ticks at 0 and the once-per-second task, and
                            // empties the block queue before the first data request.
                            mCounter = 0;
                            updateBluetoothProgress = new UpdateBluetoothProgressBar();
                            timer.scheduleAtFixedRate(updateBluetoothProgress, 0, 1000);
                            mnLastProcessedDataBlock = 0;
                            mReceivedDatablocksCount = 0;

                            ((CMBWBLUE) oSender).RequestNextData(mInterface);
                        } catch (IOException ex) {

                        }
                        break;
                    case MSG_DATA_RECEIVED: // CBluetoothInterface.MBWBLUE
                        // Arbeite die zwischenzeitlich angelegten Buffer (mReceivedDatablocks[mnLastProcessedDataBlock]) ab. Dann überprüfe, ob neue Blöcke vorhanden sind, die nicht in der vorherigen Runde abgearbeitet wurden.
                        while (mReceivedDatablocksCount > mnLastProcessedDataBlock) {
                            try {
                                ((CMBWBLUE) oSender).AnalyzeData(mReceivedDatablocks[mnLastProcessedDataBlock]);
                                mnLastProcessedDataBlock++;
                            } catch (Exception ex) {

                            }
                        }

                        // Exactly one request goes out per MSG_DATA_RECEIVED, so the receiver is
                        // polled one block at a time.
                        try {
                            ((CMBWBLUE)oSender).RequestNextData(mInterface);
                        } catch (IOException ex) {

                        }
                        break;
                    case 257: // Abbruch
                        // The reader sees 255 at its next received byte and ends its loop; closeBT
                        // below stops it as well.
                        mListenStage = 255; // Beende Kommunikation
                        mCounter = 0;
                        // The task and its Timer thread end here; 258 starts a new Timer.
                        if (updateBluetoothProgress != null) {
                            updateBluetoothProgress.cancel();
                        }
                        timer.cancel();
                        // mProgressDlg is set only when StartCommunication ran with a Grundstueck,
                        // which is also the only path that starts this exchange.
                        mProgressDlg.cancel();
                        try {
                            closeBT();
                        } catch (IOException ex) {
                            // do nothing
                        }
                        break;
                    case 258: // Weitersuchen
                        // Puts the reader back into waiting for the start bytes and restarts the
                        // progress cycle, with a fresh timer and an empty block queue.
                        mListenStage = 0;
                        mCounter = 0;
                        try {
                            mCounter = 0;
                            updateBluetoothProgress = new UpdateBluetoothProgressBar();
                            timer = new Timer();
                            timer.scheduleAtFixedRate(updateBluetoothProgress, 0, 1000);
                            mnLastProcessedDataBlock = 0;
                            mReceivedDatablocksCount = 0;

                            // Sends through the CMBWBLUE instance the interface currently holds,
                            // which a later StartCommunication may have replaced.
                            mInterface.mMBWBLUE.RequestNextData(mInterface);
                        } catch (IOException ex) {
                            // do nothing
                        }
                        break;
                }
            }
        };

        final Handler CommunicationHandler = new Handler();

        short mFirmwareVersion = 0;

        /**
         * Lookup table of 256 entries for the 16-bit CRC used in both directions, indexed by a
         * value masked to 0..255.
         */
        short[] CRCTable = {
                0, 15717, 31434, 18351, -2668, -14095, -28834, -19909,
                -10675, -5336, -21369, -28190, 9177, 7868, 22803, 25718,
                -28161, -21350, -5323, -10672, 25707, 22798, 7841, 9156,
                18354, 31447, 15736, 29, -19930, -28861, -14100, -2679,
                7835, 9214, 25681, 22836, -5361, -10646, -28219, -21344,
                -14122, -2637, -19940, -28807, 15682, 39, 18312, 31469,
                -28828, -19967, -2642, -14133, 31472, 18325, 58, 15711,
                22825, 25676, 9187, 7814, -21315, -28200, -10633, -5358,
                15670, 83, 18428, 31385, -14174, -2617, -19864, -28915,
                -5253, -10722, -28239, -21292, 7919, 9098, 25637, 22848,
                -21303, -28244, -10749, -5274, 22877, 25656, 9111, 7922,
                31364, 18401, 78, 15659, -28912, -19851, -2598, -14145,
                9133, 7880, 22887, 25602, -10695, -5284, -21261, -28266,
                -2592, -14203, -28886, -19889, 116, 15633, 31422, 18395,
                -19886, -28873, -14184, -2563, 18374, 31395, 15628, 105,
                25631, 22906, 7893, 9136, -28277, -21266, -5311, -10716,
                31340, 18185, 166, 15811, -28680, -19811, -2766, -14249,
                -21471, -28348, -10517, -5234, 22965, 25808, 9087, 7706,
                -5229, -10506, -28327, -21444, 7687, 9058, 25805, 22952,
                15838, 187, 18196, 31345, -14262, -2769, -19840, -28699,
                25847, 22930, 7741, 9048, -28317, -21498, -5207, -10548,
                -19782, -28705, -14224, -2795, 18222, 31307, 15844, 129,
                -2808, -14227, -28734, -19801, 156, 15865, 31318, 18227,
                9029, 7712, 22927, 25834, -10543, -5196, -21477, -28290,
                18266, 31295, 15760, 245, -19762, -28757, -14332, -2719,
                -28393, -21390, -5155, -10568, 25731, 23014, 7753, 9004,
                -10587, -5184, -21393, -28406, 9009, 7764, 23035, 25758,
                232, 15757, 31266, 18247, -2692, -14311, -28746, -19757,
                22977, 25764, 8971, 7790, -21419, -28368, -10593, -5126,
                -28788, -19735, -2746, -14301, 31256, 18301, 210, 15799,
                -14274, -2725, -19724, -28783, 15786, 207, 18272, 31237,
                7795, 8982, 25785, 23004, -5145, -10622, -28371, -21432,
        };

        /**
         * The operator list may be null (see StartCommunication); AnalyzeData walks it when it
         * marks devices.
         */
        public CMBWBLUE(CBluetoothInterface _Interface, List<COMSBetreiber> _OMSBetreiber)
        {
            mInterface = _Interface;
            mOMSBetreiber = _OMSBetreiber;
        }

        //##########################################################################################
        // Send Request for Firmware Version
        // '01 FE' FRAME_START
        //     '06' MessageLength
        //     '09' Firmware Version Request
        //     'xx' CRC High Byte
        //     'xx' CRC Low Byte
        //##########################################################################################
        public void RequestFirmwareVersion(CBluetoothInterface _interface) throws IOException
        {
            // The array has room for 100 bytes, but only the 6 bytes the frame uses are sent,
            // because sendData receives nPos.
            byte[] _DataBuffer = new byte[100];
            int nPos = 0;
            _DataBuffer[nPos++] = 0x01;
            _DataBuffer[nPos++] = (byte)0xFE;
            // The length counts the whole frame: 2 start bytes, the length byte, the command byte
            // and 2 CRC bytes, which makes 6.
            _DataBuffer[nPos++] = 6; // Length
            _DataBuffer[nPos++] = 0x09; // Firmware Version Request

            // Calculate CRC
            short CRCValue = 0;
            short CRCIndex;
            // The CRC starts at 0 and covers every byte before the CRC itself, high byte first;
            // for example, the first byte 0x01 gives index 1, so the CRC becomes table entry 1.
            for (int Counter = 0; Counter < nPos; Counter++) {
                CRCIndex = (short) ((CRCValue >> 8) ^ _DataBuffer[Counter]);
                // The mask removes the sign extension of bytes such as (byte)0xFE, so the index
                // stays between 0 and 255.
                CRCIndex = (short) (CRCIndex & 0xFF);
                // The cast to short drops the bits shifted past bit 15, so the CRC always stays 16
                // bits wide.
                CRCValue = (short) (CRCTable[CRCIndex] ^ (CRCValue << 8));
            }
            // The CRC is stored high byte first, the order that CheckCRC reads it back in.
            _DataBuffer[nPos++] = (byte)((CRCValue & 0xFF00) >> 8);
            _DataBuffer[nPos++] = (byte)(CRCValue & 0xFF);

            _interface.sendData(_DataBuffer, nPos);
        }

        //##########################################################################################
        // Send Request for Next Data
        //##########################################################################################
        public void RequestNextData(CBluetoothInterface _interface) throws IOException
        {
            byte[] _DataBuffer = new byte[100];
            int nPos = 0;
            _DataBuffer[nPos++] = 0x01;
            _DataBuffer[nPos++] = (byte)0xFE;
            // Same 6-byte layout as the firmware request; only the command byte differs.
            _DataBuffer[nPos++] = 6; // Length
            _DataBuffer[nPos++] = 16; // Send Request for Next Data

            // Calculate CRC
            short CRCValue = 0;
            short CRCIndex;
            for (int Counter = 0; Counter < nPos; Counter++) {
                // Works the same way as the firmware request's CRC, so a frame built here passes
                // CheckCRC.
                CRCIndex = (short) ((CRCValue >> 8) ^ (short)_DataBuffer[Counter]);
                CRCIndex = (short) (CRCIndex & 0xFF);
                CRCValue = (short) (CRCTable[CRCIndex] ^ (CRCValue << 8));
            }
            _DataBuffer[nPos++] = (byte)((CRCValue & 0xFF00) >> 8);
            _DataBuffer[nPos++] = (byte)(CRCValue & 0xFF);

            _interface.sendData(_DataBuffer, nPos);
        }

        //##########################################################################################
        // Check CRC of received data
        //##########################################################################################
        public boolean CheckCRC(byte[] _DataBuffer, int nDataLength)
        {
            // Recomputes the CRC over all but the last two bytes and compares it with those two
            // bytes read high byte first; a frame of two bytes or fewer is always rejected.
            boolean bValid = false;
            short CRCValue;

            CRCValue = 0;
            if (nDataLength > 2) {
                for (int Counter = 0; Counter < nDataLength - 2; Counter++) {
                    short tempByte;
                    tempByte = _DataBuffer[Counter];
                    // Here the byte is masked before the XOR, and the builders mask after it; the
                    // index comes out the same either way.
                    tempByte = (short)(tempByte & 0xff);
                    short nCRCIndex = (short)(CRCValue >> 8);
                    nCRCIndex = (short)(nCRCIndex ^ tempByte);
                    nCRCIndex = (short)(nCRCIndex & 0xff);
                    CRCValue = (short) ((CRCValue << 8) ^ CRCTable[nCRCIndex]);
                }
                short ReceivedCRC;
                ReceivedCRC = (short)_DataBuffer[nDataLength - 2];
                ReceivedCRC = (short)(ReceivedCRC & 0xFF);
                ReceivedCRC = (short)(ReceivedCRC << 8);
                short ReceivedCRC2;
                ReceivedCRC2 = (short)_DataBuffer[nDataLength - 1];
                ReceivedCRC2 = (short)(ReceivedCRC2 & 0xFF);
                // Joins the high and low CRC bytes into one 16-bit value; for example, 0x12 and
                // 0x34 give 0x1234.
                ReceivedCRC2 = (short)(ReceivedCRC | ReceivedCRC2);
                if (CRCValue == ReceivedCRC2) {
                    bValid = true;
                }
            }

            return bValid;
        }

        //##########################################################################################
        // Process received data
        //##########################################################################################
        public void ProcessData(byte[] _ReadBuffer, int nBufferLength)
        {
            // A frame is acted on only if it has at least 6 bytes and starts with 01 FE, and byte
            // 3 selects the reply type.
            if (nBufferLength >= 6) {
                if ((Byte.compare(_ReadBuffer[0], (byte)0x01) == 0) && (Byte.compare(_ReadBuffer[1], (byte)0xFE) == 0)) {
                    switch (_ReadBuffer[3]) {
                        case 0x09 : // Firmware Version
                            // A 0xFF in byte 4 suppresses the reply for all three types.
                            if (Byte.compare(_ReadBuffer[4], (byte)0xFF) != 0) {
                                // Takes the byte as an ASCII digit, so '3' (0x33) gives version 3.
                                mFirmwareVersion = (short)((char)_ReadBuffer[4] - '0');
                                mMessage.SendMessage(MSG_FIRMWARE_RECEIVED, this);
                            }
                            break;
                        case (byte)0x10 : // Next Payload
                            if ((Byte.compare(_ReadBuffer[4], (byte)0xFF) != 0) && (mReceivedDatablocksCount < mReceivedDatablocks.length)) {
                                // The block stores a copy of the frame buffer and is analysed
                                // later by MSG_DATA_RECEIVED, not at this point.
                                mReceivedDatablocks[mReceivedDatablocksCount] = new CDataBlock(_ReadBuffer);
                                mReceivedDatablocksCount++;
                                mMessage.SendMessage(MSG_DATA_RECEIVED, this);
                            }
                            break;
                        case (byte)0x86 : // TESTDATA
                            if (Byte.compare(_ReadBuffer[4], (byte)0xFF) != 0) {
                                // This reply only triggers the next request, because nothing is
                                // queued for analysis.
                                mMessage.SendMessage(MSG_DATA_RECEIVED, this);
                            }
                            break;
                    }
                }
            }
        }

        //##########################################################################################
        // Analyze Data
        //##########################################################################################
        public void AnalyzeData(CDataBlock _DataBlock)
        {
            // Byte 4 is read as an unsigned length (0..255); that many bytes from offset 4 are
            // copied for the hex dump in cBuffer.
            short nFrameLength = (short)_DataBlock.Buffer[4];
            nFrameLength = (short)(nFrameLength & (short)0xFF);
            byte[] FrameBuffer = new byte[nFrameLength];

            for (int i = 0; i < nFrameLength; i++) {
                FrameBuffer[i] = _DataBlock.Buffer[i + 4];
            }
            String cBuffer = ByteAsHexString(FrameBuffer, nFrameLength, "");

            // The 10-byte header that the fields below are taken from starts at fixed offset 12 of
            // the frame.
            int nBufferOffset = 12;
            int nDataLinkLayerLength = 10;
            byte ControlField;
            byte AField_Ident1;
            byte AField_Ident2;
            byte AField_Ident3;
            byte AField_Ident4;
            byte AField_Version;
            byte AField_DeviceType;
            byte MField1;
            byte MField2;
            byte DataLinkByte1;

            byte[] DataLinkLayerFrame = new byte[nDataLinkLayerLength];
            for (int i = 0; i < nDataLinkLayerLength; i++) {
                DataLinkLayerFrame[i] = _DataBlock.Buffer[i + nBufferOffset];
            }

            // Datalink Layer Frame
            ControlField = DataLinkLayerFrame[0];
            DataLinkByte1 = DataLinkLayerFrame[1];
            MField1 = DataLinkLayerFrame[2];
            MField2 = DataLinkLayerFrame[3];
            int nManufacturerField;
            // The two bytes are joined little-endian: MField1 = 0x34 and MField2 = 0x12 give
            // 0x1234.
            nManufacturerField = (short)MField2 & 0xFF;
            nManufacturerField = (nManufacturerField << 8) | ((short)MField1 & 0xFF);
            char ManufacturerCode;
            // Herstellerkennung: drei Buchstaben zu je 5 Bit
            ManufacturerCode = (char)(((nManufacturerField & 0x001F) + 'A' - 1));
            ManufacturerCode = (char)(((nManufacturerField >> 5) & 0x001F) + 'A' - 1);
            ManufacturerCode = (char)(((nManufacturerField >> 10) & 0x001F) + 'A' - 1);

            AField_Ident1 = DataLinkLayerFrame[4];
            AField_Ident2 = DataLinkLayerFrame[5];
            AField_Ident3 = DataLinkLayerFrame[6];
            AField_Ident4 = DataLinkLayerFrame[7];
            long lIdentNumber;
            // Each nibble is taken as one decimal digit, with AField_Ident4 as the most
            // significant byte; the bytes 0x78, 0x56, 0x34, 0x12 (Ident1 to Ident4) give 12345678,
            // and a nibble above 9 is still multiplied rather than rejected.
            lIdentNumber = (((short)AField_Ident4 & 0xF0) >> 4) * 10000000;
            lIdentNumber = lIdentNumber + ((((short)AField_Ident4 & 0x0F)) * 1000000);
            lIdentNumber = lIdentNumber + (((((short)AField_Ident3 & 0xF0) >> 4)) * 100000);
            lIdentNumber = lIdentNumber + ((((short)AField_Ident3 & 0x0F)) * 10000);
            lIdentNumber = lIdentNumber + (((((short)AField_Ident2 & 0xF0) >> 4)) * 1000);
            lIdentNumber = lIdentNumber + ((((short)AField_Ident2 & 0x0F)) * 100);
            lIdentNumber = lIdentNumber + (((((short)AField_Ident1 & 0xF0) >> 4)) * 10);
            lIdentNumber = lIdentNumber + (((short)AField_Ident1 & 0x0F));

            AField_Version = DataLinkLayerFrame[8];
            AField_DeviceType = DataLinkLayerFrame[9];

            cBuffer = ByteAsHexString(DataLinkLayerFrame, nDataLinkLayerLength, " ");
            // 22 is the first byte after the 10-byte header that starts at offset 12.
            nBufferOffset = 10 + 12;

            // Optional: Communication Control Field
            if (Byte.compare(_DataBlock.Buffer[nBufferOffset], (byte)0x8C) == 0) {
                nBufferOffset = nBufferOffset + 3;
            }

            // Next: Transport Layer
            if (Byte.compare(_DataBlock.Buffer[nBufferOffset], (byte)0x7A) == 0) {
                int nTransportLayerLength = 7;
                byte[] TransportLayerFrame = new byte[nTransportLayerLength];
                for (int i = 0; i < nTransportLayerLength; i++) {
                    TransportLayerFrame[i] = _DataBlock.Buffer[i + nBufferOffset];
                }
                cBuffer = ByteAsHexString(TransportLayerFrame, nTransportLayerLength, " ");
                // The second byte of the 7-byte section is repeated eight times to fill the second
                // half of the IV.
                byte AccessNo = TransportLayerFrame[1];

                // Next: Encrypted Payload
                nBufferOffset = nBufferOffset + nTransportLayerLength;
                // The payload is taken to start 5 bytes after the 0x7A byte, overlapping the last
                // two bytes of the 7-byte section.
                nBufferOffset = nBufferOffset - 2; // zwei Bytes zurück
                // 192 bytes are 12 AES blocks of 16, which is what the NoPadding cipher below
                // requires.
                int nEncryptedPayloadLength = 192;
                byte[] EncryptedPayloadFrame = new byte[nEncryptedPayloadLength];
                // A 16-byte IV, the AES block size: the two M bytes, the six address bytes in
                // frame order, then eight copies of AccessNo.
                byte[] InitByteArray = new byte[] { MField1, MField2, AField_Ident1, AField_Ident2, AField_Ident3, AField_Ident4, AField_Version, AField_DeviceType, AccessNo, AccessNo, AccessNo, AccessNo, AccessNo, AccessNo, AccessNo, AccessNo };
                for (int i = 0; i < nEncryptedPayloadLength; i++) {
                    EncryptedPayloadFrame[i] = _DataBlock.Buffer[i + nBufferOffset];
                }

                // Look up Encryption Key
                String cOMSID;
                // 16 uppercase hex digits with the identification bytes reversed: M 0x34 0x12,
                // idents 0x78 0x56 0x34 0x12, version 0x01 and type 0x07 give "3412123456780107",
                // which is also the key used to match devices below.
                cOMSID = String.format( "%02X%02X%02X%02X%02X%02X%02X%02X", ((short) MField1) & 0xff, ((short) MField2) & 0xff, ((short) AField_Ident4) & 0xff, ((short) AField_Ident3) & 0xff, ((short) AField_Ident2) & 0xff, ((short) AField_Ident1) & 0xff, ((short) AField_Version) & 0xff, ((short) AField_DeviceType) & 0xff);
                byte[]key;
                CTableOMSGeraete _OMSGeraeteDatenbank = new CTableOMSGeraete(mInit.mDatabase);

                key = new byte[16];
                // The stored key is uppercased, so lowercase hex digits are accepted.
                String _AsciiKey = _OMSGeraeteDatenbank.getEncryptionKey(cOMSID).toUpperCase();
                // Two hex characters are read per key byte, and only when the stored string has at
                // least 32 characters; any characters beyond the first 32 are ignored.
                for (int i = 0; (i < 16) && (_AsciiKey.length() >= 32); i++) {
                    byte _value = 0;
                    // The first character of each pair sets the high nibble; a character outside
                    // 0-9 and A-F leaves that nibble at 0.
                    switch (_AsciiKey.charAt(i*2)) {
                        case '0' : _value = (byte)0x00; break;
                        case '1' : _value = (byte)0x10; break;
                        case '2' : _value = (byte)0x20; break;
                        case '3' : _value = (byte)0x30; break;
                        case '4' : _value = (byte)0x40; break;
                        case '5' : _value = (byte)0x50; break;
                        case '6' : _value = (byte)0x60; break;
                        case '7' : _value = (byte)0x70; break;
                        case '8' : _value = (byte)0x80; break;
                        case '9' : _value = (byte)0x90; break;
                        case 'A' : _value = (byte)0xa0; break;
                        case 'B' : _value = (byte)0xb0; break;
                        case 'C' : _value = (byte)0xc0; break;
                        case 'D' : _value = (byte)0xd0; break;
                        case 'E' : _value = (byte)0xe0; break;
                        case 'F' : _value = (byte)0xf0; break;
                    }
                    // The second character sets the low nibble, so the pair "3F" gives 0x3F.
                    switch (_AsciiKey.charAt(i*2+1)) {
                        case '0' : _value = (byte)(_value | 0x00); break;
                        case '1' : _value = (byte)(_value | 0x01); break;
                        case '2' : _value = (byte)(_value | 0x02); break;
                        case '3' : _value = (byte)(_value | 0x03); break;
                        case '4' : _value = (byte)(_value | 0x04); break;
                        case '5' : _value = (byte)(_value | 0x05); break;
                        case '6' : _value = (byte)(_value | 0x06); break;
                        case '7' : _value = (byte)(_value | 0x07); break;
                        case '8' : _value = (byte)(_value | 0x08); break;
                        case '9' : _value = (byte)(_value | 0x09); break;
                        case 'A' : _value = (byte)(_value | 0x0a); break;
                        case 'B' : _value = (byte)(_value | 0x0b); break;
                        case 'C' : _value = (byte)(_value | 0x0c); break;
                        case 'D' : _value = (byte)(_value | 0x0d); break;
                        case 'E' : _value = (byte)(_value | 0x0e); break;
                        case 'F' : _value = (byte)(_value | 0x0f); break;
                    }
                    key[i] = _value;
                }

                SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

                // Decrypt
                Cipher cipher;
                try {
                    cipher = Cipher.getInstance("AES/CBC/NoPadding");
                    // The cipher runs in CBC mode with the IV built from the frame header, so the
                    // same key gives different results for different access numbers.
                    cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(InitByteArray));
                    byte[] decrypted = cipher.doFinal(EncryptedPayloadFrame);
                    // Only a plaintext that starts with two '/' bytes is applied; any other
                    // decryption result is ignored.
                    if ((decrypted != null) && (decrypted.length > 2) && (decrypted[0] == '/') && (decrypted[1] == '/')) {
                        // Dekoriere Gerät
                        for (int i = 0; i < mOMSBetreiber.size(); i++) {
                            for (int j = 0; j < mOMSBetreiber.get(i).mGeraete.size(); j++) {
                                // Each device with an equal OMS ID in any operator is updated, so
                                // duplicate entries all receive the same data.
                                if (mOMSBetreiber.get(i).mGeraete.get(j).mcOMSID.contentEquals(cOMSID)) {
                                    mOMSBetreiber.get(i).mGeraete.get(j).setDataReceived(mInit.mGrundstueck, decrypted);
                                }
                            }
                        }
                    }
                    nBufferOffset = nBufferOffset + nEncryptedPayloadLength;
                } catch (NoSuchAlgorithmException nsae) {
                    nsae.printStackTrace();
                } catch (NoSuchPaddingException nspe) {
                    nspe.printStackTrace();
                } catch (InvalidKeyException ikex) {
                    ikex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

        //##########################################################################################
        // Update Bluetooth Progress Bar
        //##########################################################################################
        class UpdateBluetoothProgressBar extends TimerTask
        {
            /**
             * Block count at the last ten-tick check, used to notice that no new block has arrived
             * since then.
             */
            int mLastReceivedDataBlocksCount = 0;

            @Override
            public void run()
            {
                // Runs on the Timer thread once per second; SetProgress receives the value before
                // the increment, starting at 0.
                mProgressDlg.SetProgress(mCounter++);
                // Every 10 ticks, if the block count has not changed since the last check, the
                // data request is sent again, so a lost request or reply is retried after at most
                // about ten seconds.
                if (mCounter % 10 == 0) {
                    if (mReceivedDatablocksCount == mLastReceivedDataBlocksCount) {
                        // Sende Datenanforderung erneut
                        try {
                            RequestNextData(mInterface);
                        } catch (IOException ex) {
                            // do nothing
                        }
                    }
                    mLastReceivedDataBlocksCount = mReceivedDatablocksCount;
                    mInit.SignApplicationActivity();
                }

                // After 120 ticks (about two minutes) the timer stops and the dialog's
                // enableWeitersuchen is called; message 258 then starts a new timer and a new
                // cycle.
                if (mCounter >= 120) {
                    timer.cancel(); // Timer beenden
                    mProgressDlg.enableWeitersuchen();
                }

            }

        }


    }
}
