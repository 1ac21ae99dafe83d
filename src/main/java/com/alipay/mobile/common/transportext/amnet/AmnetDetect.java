/*
 * Probes whether the network works by connecting to configured endpoints, sending a request and
 * matching the reply against an expected byte prefix. Settings are read from the owner's key store
 * in initialize(), written back in configure(), and held in infTry. Each execute call starts a
 * round of Link objects that all share the detection array. Socket and timer callbacks are posted
 * to owner.handler as events, and an event acts only if its id and its link's group still match
 * the current connection and round. When the last link leaves the shared array, the round logs its
 * verdict and calls owner.clog() on failure.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.transportext.mnet.Client;
import com.alipay.mobile.common.transportext.mnet.SslClient;

class AmnetDetect
{

    /**
     * Supplies the key store, logging through record() and the handler that queued events are
     * posted to.
     */
    private AmnetObj owner;


    /**
     * Time in seconds of the last round that started at least one link, compared against
     * infTry.sleep.
     */
    private long stampTry;

    /**
     * Cleared at each launch and set by any link whose reply fully matches; read when the round
     * ends.
     */
    private boolean practicable;

    /**
     * Links of the current round, or null when no round is active; a link belongs to the current
     * round only while its group is this same array.
     */
    private Link[] detection;

    /**
     * Active settings, installed by initialize(cfg) or cfgDetect().
     */
    private Configuration.Detect infTry;


    public AmnetDetect( AmnetObj alo )
    {
	stampTry	= 0;
	practicable	= false;
	detection	= null;
	infTry		= null;
	owner		= alo;
    }


    /**
     * Reads the stored settings, drops invalid entries, keeps the rest in their order, then
     * installs the result.
     */
    public void initialize()
    {
	Configuration.Detect   cfg;
	Integer			val0	= null;
	int			num0;
	int			num1;
	String			str0;
	int			port;
	boolean			flag;
	Configuration.DetectInf[]	infs	= null;

	cfg = new Configuration.Detect();

	// A missing key leaves cfg.on at the Configuration.Detect default.
	val0 = owner.getInt( "/detect/on", true );
	if ( val0 != null )
	    cfg.on = ( val0.intValue() != 0 );

	// Sleep has a floor of 60 seconds: a missing key or a stored 30 gives 60, and a stored 120
	// stays 120.
	val0 = owner.getInt( "/detect/sleep", true );
	if ( val0 == null )
	    cfg.sleep = 60;
	else
	{
	    num0 = val0.intValue();
	    if ( num0 < 60 )
		cfg.sleep = 60;
	    else
		cfg.sleep = num0;
	}

	// Entry count; a missing or negative value gives an empty list.
	val0 = owner.getInt( "/detect/information", true );
	if ( val0 == null )
	    num0 = 0;
	else
	{
	    num0 = val0.intValue();
	    if ( num0 < 0 )
		num0 = 0;
	}
	infs = new Configuration.DetectInf[num0];
	num1 = 0;
	// Each entry passes a chain of checks, and any failure clears flag and leaves infs[k] null.
	// The entry needs a non-blank domain or IP, protocol 0 or 1, a request and a response, waiting
	// 1..100 and trying 0..100. Port is optional but must be -1..65535.
	for ( int k = 0; k < infs.length; k++ )
	{
	    str0 = "/detect/information/" + k;
	    Configuration.DetectInf inf = new Configuration.DetectInf();
	    inf.domain = owner.getStr( str0 + "/domain", true );
	    if ( inf.domain != null )
	    {
		inf.domain = inf.domain.trim();
		if ( inf.domain.isEmpty() )
		    inf.domain = null;
	    }
	    inf.ip = owner.getStr( str0 + "/IP", true );
	    if ( inf.ip != null )
	    {
		inf.ip = inf.ip.trim();
		if ( inf.ip.isEmpty() )
		    inf.ip = null;
	    }
	    flag = ( ( inf.domain != null ) || ( inf.ip != null ) );
	    if ( flag )
	    {
		// A missing port keeps the DetectInf default; a port out of range rejects the whole entry.
		val0 = owner.getInt( str0 + "/port", true );
		if ( val0 != null )
		{
		    port = val0.intValue();
		    if ( ( port < -1 ) || ( port > 65535 ) )
			flag = false;
		    else
			inf.port = port;
		}
	    }
	    if ( flag )
	    {
		val0 = owner.getInt( str0 + "/protocol", true );
		if ( val0 != null )
		{
		    num0 = val0.intValue();
		    if ( ( num0 == 0 ) || ( num0 == 1 ) )
			inf.protocol = num0;
		    else
			flag = false;
		}
		else
		    flag = false;
	    }
	    if ( flag )
	    {
		inf.request	= owner.getStr( str0 + "/request", true );
		inf.response	= owner.getStr( str0 + "/response", true );
		if ( ( inf.request == null ) || ( inf.response == null ) )
		    flag = false;
	    }
	    if ( flag )
	    {
		val0 = owner.getInt( str0 + "/waiting", true );
		if ( val0 != null )
		{
		    num0 = val0.intValue();
		    if ( ( num0 >= 1 ) && ( num0 <= 100 ) )
			inf.waiting = num0;
		    else
			flag = false;
		}
		else
		    flag = false;
	    }
	    if ( flag )
	    {
		val0 = owner.getInt( str0 + "/trying", true );
		if ( val0 != null )
		{
		    num0 = val0.intValue();
		    if ( ( num0 >= 0 ) && ( num0 <= 100 ) )
			inf.trying = num0;
		    else
			flag = false;
		}
		else
		    flag = false;
	    }
	    if ( flag )
	    {
		infs[k] = inf;
		num1++;
	    }
	}
	// Compacts the valid entries: if entries 0, 1 and 2 are read and entry 1 fails, cfg.inf holds
	// entries 0 and 2 at indexes 0 and 1.
	cfg.inf = new Configuration.DetectInf[num1];
	num1 = 0;
	for ( int k = 0; k < infs.length; k++ )
	{
	    if ( infs[k] != null )
	    {
		cfg.inf[num1] = infs[k];
		num1++;
	    }
	}

	initialize( cfg );
	// Backdating the stamp by sleep lets the first periodic execute() run at once, because now
	// minus stampTry already equals sleep.
	stampTry = AmnetUtil.msToS( System.currentTimeMillis() ) - cfg.sleep;
    }



    /**
     * Stores every field, commits once, then makes cfg active. A null domain or IP is stored as
     * "", which initialize() trims and treats as absent. The entry count is written after the
     * entries.
     */
    public void configure( Configuration.Detect cfg )
    {
	owner.putInt( "/detect/on", ( cfg.on ? 1 : 0 ), true, false );
	owner.putInt( "/detect/sleep", cfg.sleep, true, false );
	if ( cfg.inf != null )
	{
	    for ( int i = 0; i < cfg.inf.length; i++ )
	    {
		String prx = "/detect/information/" + i;
		owner.putStr( prx + "/domain", ( cfg.inf[i].domain == null ) ?
			      "" : cfg.inf[i].domain, true, false );
		owner.putStr( prx + "/IP", ( cfg.inf[i].ip == null ) ?
			      "" : cfg.inf[i].ip, true, false );
		owner.putInt( prx + "/port", cfg.inf[i].port, true, false );
		owner.putInt( prx + "/protocol", cfg.inf[i].protocol, true,
			      false );
		owner.putStr( prx + "/request", cfg.inf[i].request, true,
			      false );
		owner.putStr( prx + "/response", cfg.inf[i].response, true,
			      false );
		owner.putInt( prx + "/waiting", cfg.inf[i].waiting, true,
			      false );
		owner.putInt( prx + "/trying", cfg.inf[i].trying, true, false );
	    }
	    owner.putInt( "/detect/information", cfg.inf.length, true, false );
	}
	owner.storage.putCommit();
	cfgDetect( cfg );
    }



    /**
     * Periodic entry point: runs only when detection is on and at least sleep seconds have passed.
     * With sleep 60 and stampTry 1000, a call at 1059 is skipped and one at 1060 launches. The
     * stamp moves only when a link started, so a launch that fails is tried again on the next
     * call. A new launch replaces detection, so links of an older round stop when their next event
     * arrives.
     */
    public void execute( Configuration.Address cfg )
    {
	long	tmp;

	tmp = AmnetUtil.msToS( System.currentTimeMillis() );
	if ( ( infTry != null ) && ( infTry.on ) && (
		( tmp - stampTry ) >= infTry.sleep ) )
	{
	    if ( ( infTry.inf != null ) && ( infTry.inf.length != 0 ) )
	    {
		if ( launch( cfg, infTry.inf, null ) )
		    stampTry = tmp;
	    }
	}
    }



    /**
     * On-demand run that reports to test and ignores both the on flag and sleep. With no
     * configured entries it uses a built-in TCP HEAD probe: 30 seconds waiting, one attempt, and
     * the DetectInf default port.
     */
    public void execute( Configuration.Address cfg, NetTest test )
    {
	Configuration.DetectInf[]	inf;
	long				tmp;

	if ( ( infTry == null ) || ( infTry.inf == null ) || (
		infTry.inf.length == 0 ) )
	{
	    inf = new Configuration.DetectInf[1];
	    inf[0]		= new Configuration.DetectInf();
	    inf[0].domain	= "www.baidu.com";
	    inf[0].protocol	= 0;
	    inf[0].request	= "HEAD / HTTP/1.1\r\n" +
				  "Host: www.baidu.com\r\n" +
				  "Content-Length: 0\r\n" +
				  "\r\n";
	    inf[0].response	= "HTTP/1.1 200 ";
	    inf[0].waiting	= 30;
	    inf[0].trying	= 1;
	}
	else
	    inf = infTry.inf;

	tmp = AmnetUtil.msToS( System.currentTimeMillis() );
	if ( launch( cfg, inf, test ) )
	    stampTry = tmp;
    }



    /**
     * Logs a summary of cfg and installs it as infTry.
     */
    private void initialize( Configuration.Detect cfg )
    {
	Configuration.DetectInf	inf;
	String			ost;

	ost = "Detection: on=" + cfg.on + ", sleep=" + cfg.sleep + ", count=" +
	      cfg.inf.length;
	for ( int i = 0; i < cfg.inf.length; i++ )
	{
	    inf = cfg.inf[i];
	    ost += ", {";
	    if ( inf.domain != null )
		ost += " domain=\"" + inf.domain + "\"";
	    if ( inf.ip != null )
		ost += " IP=\"" + inf.ip + "\"";
	    // A port of -1 means no override, so the log leaves it out.
	    if ( inf.port != -1 )
		ost += " port=" + inf.port;
	    ost += " protocol=" +
		    ( ( inf.protocol == 1 ) ? "SSL" : "TCP" );
	    ost += " request=\"" + inf.request + "\"";
	    ost += " response=\"" + inf.response + "\"";
	    ost += " waiting=" + inf.waiting;
	    ost += " trying=" + inf.trying;
	    ost += " }";
	}
	owner.record( 1, "-AMNET-DETECT-INF", ost );

	infTry = cfg;
    }



    /**
     * Creates one direct link per entry, plus one through addr when addr is given. The array is
     * sized for the maximum and filled from the front. With 3 entries and a proxy it has 6 slots;
     * if only 4 links start, slots 4 and 5 stay null. Returns false when no link started, so the
     * caller keeps its old stamp.
     */
    private boolean launch( Configuration.Address addr,
			    Configuration.DetectInf[] inf,
			    NetTest test )
    {
	Link	lnk;
	int	count	= 0;
	int	num;

	num = ( addr == null ) ? inf.length : 2 * inf.length;

	// The flag and the array are reset before any link starts, because each Link keeps this array
	// as its group.
	practicable = false;
	detection = new Link[num];
	count = 0;
	for ( int i = 0; i < inf.length; i++ )
	{
	    lnk = new Link( inf[i], null, detection, test );
	    if ( lnk.start() )
	    {
		detection[count] = lnk;
		count++;
	    }
	    if ( addr != null )
	    {
		lnk = new Link( inf[i], addr, detection, test );
		if ( lnk.start() )
		{
		    detection[count] = lnk;
		    count++;
		}
	    }
	}
	if ( count == 0 )
	{
	    // No link will ever call finish, so the test callback is told at once that the round is
	    // over.
	    if ( test != null )
		test.report( true, false, true, ";;n;-;;0.0;0.0;0.0" );
	    detection = null;
	    return false;
	}
	else
	    return true;
    }



    /**
     * Same logging and install as initialize(cfg); used by configure().
     */
    private void cfgDetect( Configuration.Detect cfg )
    {
	Configuration.DetectInf	inf;
	String			ost;

	ost = "Detection: on=" + cfg.on + ", sleep=" + cfg.sleep + ", count=" +
	      cfg.inf.length;
	for ( int i = 0; i < cfg.inf.length; i++ )
	{
	    inf = cfg.inf[i];
	    ost += ", {";
	    if ( inf.domain != null )
		ost += " domain=\"" + inf.domain + "\"";
	    if ( inf.ip != null )
		ost += " IP=\"" + inf.ip + "\"";
	    if ( inf.port != -1 )
		ost += " port=" + inf.port;
	    ost += " protocol=" +
		    ( ( inf.protocol == 1 ) ? "SSL" : "TCP" );
	    ost += " request=\"" + inf.request + "\"";
	    ost += " response=\"" + inf.response + "\"";
	    ost += " waiting=" + inf.waiting;
	    ost += " trying=" + inf.trying;
	    ost += " }";
	}
	owner.record( 1, "-AMNET-DETECT-INF", ost );

	infTry = cfg;
    }



    /**
     * One probe connection. It connects, directly or through an HTTP CONNECT proxy, does an SSL
     * handshake when protocol is 1, sends the request and matches the reply. Each attempt has a
     * timer of waiting seconds, and there are up to trying attempts.
     */
    private class Link extends SslClient
    {

	/**
	 * Target address, parsed from the IP when present, otherwise from the domain.
	 */
	private Configuration.Address	server;

	private Configuration.DetectInf	detect;

	private Configuration.Address	proxy;

	/**
	 * The round array this link joined; outGrp() sets it to null once the link leaves.
	 */
	private Link[]			group;

	private Timer			timer;

	private String			name;

	/**
	 * Attempts left, starting at trying; again() decrements it before each restart.
	 */
	private int			chance;

	/**
	 * While a proxy link waits for its CONNECT reply, offset is -1 and bin collects that reply.
	 * Afterwards bin holds the expected response bytes and offset counts how many have matched.
	 */
	private byte[]			bin;
	private int			offset;

	private NetTest			cb;
	/**
	 * Timing fields used only when cb is set. -1 means not measured, and each put* method adds the
	 * time since mark, so TCP, SSL and round-trip times are consecutive segments.
	 */
	private long			mark;
	private long			tmTcp;
	private long			tmSsl;
	private long			tmRtt;
	private String			valIp;
	private String			valPort;
	private String			description;


	public Link( Configuration.DetectInf detect,
		     Configuration.Address proxy,
		     Link[] group,
		     NetTest cb )
	{
	    this.detect	= detect;
	    this.proxy	= proxy;
	    this.group	= group;
	    timer	= new Timer( this );
	    this.cb	= cb;

	    this.chance = detect.trying;
	    server = AmnetUtil.parse( ( detect.ip == null ) ?
				      detect.domain : detect.ip,
				      ( detect.protocol == 1 ) );
	    if ( detect.port != -1 )
		server.port = detect.port;
	    // Label used in logs and reports, e.g. "host:port through proxy-host:port".
	    name = server.ip + ":" + server.port;
	    if ( proxy != null )
	    {
		name += " through proxy-";
		name += proxy.ip + ":" + proxy.port;
	    }
	}


	/**
	 * Resets per-attempt state and arms the timer before opening, so an open that never completes
	 * is ended by the timeout. If open fails, the timer is stopped so it cannot fire for a dead
	 * attempt.
	 */
	public boolean start()
	{
	    bin		= null;
	    offset	= ( proxy == null ) ? 0 : -1;

	    if ( cb != null )
	    {
		valIp		= null;
		valPort		= null;
		description	= null;
		mark		= Client.timestamp();
		tmTcp		= -1;
		tmSsl		= -1;
		tmRtt		= -1;
	    }

	    if ( startTmr() )
	    {
		if ( startLnk() )
		    return true;
		stopTmr();
	    }
	    owner.record( 3, "-AMNET-DETECT", "Can not detect " +
			  name + "." );
	    return false;
	}


	/**
	 * Full teardown; leaving the group may end the round.
	 */
	public void stop()
	{
	    stopLnk();
	    stopTmr();
	    outGrp();
	}


	public Configuration.Address getProxy()
	{
	    return proxy;
	}


	public Configuration.Address getServer()
	{
	    return server;
	}


	public Link[] getGroup()
	{
	    return group;
	}


	public void putServer( String ip, String port )
	{
	    if ( cb != null )
	    {
		valIp	 = ip;
		valPort	 = port;
	    }
	}


	public void putTcp()
	{
	    long	moment;

	    moment = Client.timestamp();
	    tmTcp += moment - mark;
	    mark = moment;
	}


	public void putSsl()
	{
	    long	moment;

	    moment = Client.timestamp();
	    tmSsl += moment - mark;
	    mark = moment;
	}


	/**
	 * Called after connect (ssl false) or after the handshake (ssl true). For SSL it first starts
	 * the handshake, and the request is then sent from NoticeHandshakedEvent through
	 * execute(true). A non-zero result becomes a retry through judge().
	 */
	public void execute( boolean ssl )
	{
	    int			res;
	    String		err;
	    byte[]		req;

	    if ( ( !ssl ) && ( detect.protocol == 1 ) )
	    {
		res = handshake( 0, null, null, null, null );
		err = "Can not do SSL handshake.";
	    }
	    else
	    {
		if ( cb != null )
		    cb.report( false, false, false, null );
		req = AmnetUtil.convert( detect.request );
		if ( req == null )
		{
		    again( "Can not convert request." );
		    return;
		}
		res = send( req );
		err = "Can not send request.";
	    }
	    judge( res, err );
	}


	/**
	 * Direct links, and proxy links past the CONNECT stage, go straight to inData(). Otherwise it
	 * gathers bytes until CRLFCRLF, then checks for an "HTTP/" token, a blank, three digits and a
	 * blank. "HTTP/1.1 200 Connection established" gives code 200, and a 2xx switches the link to
	 * normal mode; "HTTP/1.1 407 ..." retries with "The proxy replies 407.".
	 */
	public void check( byte[] dsq )
	{
	    byte[]	dtp;
	    int		limit;
	    int		pos;
	    int		k;
	    int		code;
	    String	err;

	    if ( proxy == null )
	    {
		inData( dsq );
		return;
	    }

	    if ( offset == -1 )
	    {
		if ( bin == null )
		    bin = dsq;
		else
		{
		    dtp = new byte[bin.length + dsq.length];
		    for ( int i = 0; i < bin.length; i++ )
			dtp[i] = bin[i];
		    for ( int i = 0; i < dsq.length; i++ )
			dtp[bin.length + i] = dsq[i];
		    bin = dtp;
		}

		if ( bin.length >= 4 )
		{
		    // limit keeps pos+3 inside the array; pos reaching limit means the terminator has not
		    // arrived yet, so more data is awaited.
		    limit = bin.length - 3;
		    for ( pos = 0; pos < limit; pos++ )
			if ( ( bin[pos] == '\r' ) && ( bin[pos + 1] == '\n' ) &&
			     ( bin[pos + 2] == '\r' ) &&
			     ( bin[pos + 3] == '\n' ) )
			    break;

		    if ( pos < limit )
		    {
			for ( k = 0; k < pos; k++ )
			{
			    if ( !AmnetUtil.blank( bin[k] ) )
				break;
			}

			err = null;
			// Five bytes must remain before the terminator for "HTTP/" to fit.
			if ( ( pos - k >= 5 ) &&
			     ( bin[k] == 'H' ) && ( bin[k + 1] == 'T' ) &&
			     ( bin[k + 2] == 'T' ) && ( bin[k + 3] == 'P' ) &&
			     ( bin[k + 4] == '/' ) )
			{
			    for ( k += 5; k < pos; k++ )
			    {
				if ( AmnetUtil.blank( bin[k] ) )
				    break;
			    }

			    if ( k < pos )
			    {
				while ( ( k < pos ) && AmnetUtil.blank( bin[k] ) )
				    k++;
				// Three digits and a trailing blank must fit before the terminator.
				if ( ( pos - k >= 4 ) &&
				     AmnetUtil.digital( bin[k] ) &&
				     AmnetUtil.digital( bin[k + 1] ) &&
				     AmnetUtil.digital( bin[k + 2] ) &&
				     AmnetUtil.blank( bin[k + 3] ) )
				{
				    code = ( bin[k] - '0' ) * 10 +
					   ( bin[k + 1] - '0' );
				    code = code * 10 + ( bin[k + 2] - '0' );
				    if ( ( code >= 200 ) && ( code < 300 ) )
				    {
					// The CONNECT time counts as TCP time, and bin is cleared so inData() loads
					// the expected response.
					bin		= null;
					offset	= 0;
					putTcp();
					execute( false );
				    }
				    else
					err = "The proxy replies " +
					      code + ".";
				}
				else
				    err = "Phony reply.";
			    }
			    else
				err = "Incorrect reply.";
			}
			else
			    err = "Wrong reply.";

			if ( err != null )
			    again( err );
		    }
		}
	    }
	    else
		inData( dsq );
	}


	/**
	 * Logs the error, tears down this attempt and reports it to cb, then restarts while chance >
	 * 1, and each failed start uses up another chance. With trying 3, the first two failures
	 * restart, and the third leaves the group. Trying 0 or 1 never restarts.
	 */
	public void again( String err )
	{
	    owner.record( 3, "-AMNET-DETECT", err + "(" + name + ")" );

	    stopLnk();
	    stopTmr();

	    if ( cb != null )
	    {
		description = err;
		finish( false, false );
	    }

	    while ( chance > 1 )
	    {
		chance--;
		if ( start() )
		    return;
	    }

	    outGrp();
	}


	/**
	 * Ignores timeouts from an earlier attempt's timer. A timeout calls stop(), not again(), so it
	 * neither retries nor reports the attempt.
	 */
	public void over( long id )
	{
	    if ( id == timer.identification() )
	    {
		owner.record( 1, "-AMNET-TMR-DETECT", "I'm the timer for detecting " + name + "." );
		stop();
	    }
	}


	/**
	 * 0 means success; codes 1 to 4 add a label, and any other non-zero code retries with the
	 * plain message.
	 */
	public void judge( int res, String err )
	{
	    if ( res != 0 )
	    {
		if ( res == 3 )
		    err += " (memory)";
		else if ( res == 2 )
		    err += " (system)";
		else if ( res == 4 )
		    err += " (entry)";
		else if ( res == 1 )
		    err += " (argument)";
		again( err );
	    }
	}


	/**
	 * Each callback posts an event tagged with its id, and the event later checks that id against
	 * the link's current connection, so callbacks from a closed attempt are dropped.
	 */
	protected void asyncErrorSystem( long id, int errno, String err )
	{
	    owner.handler.post( new ErrNoEvent( this, id, errno, err ) );
	}


	protected void asyncErrorMemory( long id, String err )
	{
	    String	df;

	    df = ( err == null ) ?  "(memory)" : err;
	    owner.handler.post( new ErrEvent( this, id, df ) );
	}


	protected void asyncNoticeAddr( long id, long port,
					String ip, String prt )
	{
	    owner.handler.post( new NoticeAddrEvent( this, id, ip, prt ) );
	}


	protected void asyncNoticeActivity( long id )
	{}


	protected void asyncNoticeLinked( long id, long port,
					  String ip, String prt,
					  String ip0, String prt0,
					  int num )
	{
	    owner.handler.post( new NoticeLinkedEvent( this, id ) );
	}


	protected void asyncNoticeBroken( long id )
	{
	    owner.handler.post( new NoticeBrokenEvent( this, id ) );
	}


	protected void asyncNoticePosted( long id, int num )
	{}


	protected void asyncNoticeSent( long id, int num )
	{}


	protected void asyncNoticeData( long id, byte[] dat )
	{
	    owner.handler.post( new NoticeDataEvent( this, id, dat ) );
	}


	protected void asyncErrorAddress( long id, int errno, String err )
	{
	    owner.handler.post( new ErrNoEvent( this, id, errno, err ) );
	}


	protected void asyncErrorLink( long id, int errno, String err )
	{
	    owner.handler.post( new ErrNoEvent( this, id, errno, err ) );
	}


	protected void asyncErrorReceive( long id, int errno, String err )
	{
	    owner.handler.post( new ErrNoEvent( this, id, errno, err ) );
	}


	protected void asyncErrorSend( long id, int errno, String err )
	{
	    owner.handler.post( new ErrNoEvent( this, id, errno, err ) );
	}


	protected void asyncNoticeHandshaked( long id, long port, boolean resume,
					      byte[] sid, byte[] crt )
	{
	    owner.handler.post( new NoticeHandshakedEvent( this, id ) );
	}


	protected void asyncNoticeShutdown( long id )
	{
	    owner.handler.post( new NoticeShutdownEvent( this, id ) );
	}


	protected void asyncErrorHandshake( long id, String err, String crt )
	{
	    owner.handler.post( new ErrEvent( this, id, err ) );
	}


	protected void asyncErrorIo( long id, String err )
	{
	    owner.handler.post( new ErrEvent( this, id, err ) );
	}


	protected void asyncErrorShutdown( long id, String err )
	{
	    owner.handler.post( new ErrEvent( this, id, err ) );
	}


	/**
	 * Opens to the proxy when one is set, otherwise to the server; a result of 3 is logged as a
	 * memory error and others as system errors.
	 */
	private boolean startLnk()
	{
	    Configuration.Address	addr;
	    int				res;
	    String			err;

	    addr =  ( proxy == null ) ? server : proxy;
	    res = open( addr.ip, String.valueOf( addr.port ) );
	    if ( res == 0 )
		return true;
	    err = "Can not open the detection to " + name + ".";
	    errStart( ( res == 3 ), err );
	    return false;
	}


	private boolean startTmr()
	{
	    String	err;

	    if ( timer.begin( AmnetUtil.sToMs( detect.waiting ) ) )
		return true;
	    err = "Can not open the timer for the detection to " +
		  name + ".";
	    errStart( timer.errorMem(), err );
	    return false;
	}


	/**
	 * Retries close() up to 100 times. Because of the post-decrement, num ends at -1 only when all
	 * 100 calls failed; success on the first call leaves 99. A result of 3 marks a memory failure,
	 * and any other non-zero result marks a system failure.
	 */
	private void stopLnk()
	{
	    int		num;
	    int		res;
	    boolean	before;
	    boolean	after;
	    String	err;

	    before	= false;
	    after	= false;
	    num		= 100;
	    while ( num-- != 0 )
	    {
		res = close();
		if ( res == 0 )
		    break;
		if ( res == 3 )
		    after = true;
		else
		    before = true;
	    }

	    if ( num < 0 )
	    {
		err = "Can not close the detection to " + name + ".";
		errStop( after, before, err );
	    }
	}


	private void stopTmr()
	{
	    String	err;

	    if ( !timer.end() )
	    {
		err = "Can not close the timer for the detection to " +
		      name + ".";
		errStop( timer.errorMem(), timer.errorSys(), err );
	    }
	}


	private void errStart( boolean mem, String err )
	{
	    owner.record( 3, "-AMNET-DETECT",
			  err + ( ( mem ) ? " (memory)" : " (system)" ) );
	}


	private void errStop( boolean mem, boolean sys, String err )
	{
	    if ( mem )
		owner.record( 3, "-AMNET-DETECT", err + " (memory)" );
	    if ( sys )
		owner.record( 3, "-AMNET-DETECT", err + " (system)" );
	}


	/**
	 * Matches incoming bytes against the expected response, converted lazily, from offset onward.
	 * Bytes past the expected length are ignored. For the 13-byte "HTTP/1.1 200 ", a matching
	 * 8-byte chunk moves offset to 8, and a later 100-byte chunk compares 5 bytes and passes. Any
	 * mismatch retries.
	 */
	private void inData( byte[] dsq )
	{
	    int		limit;
	    String	err;

	    if ( bin == null )
	    {
		bin = AmnetUtil.convert( detect.response );
		if ( bin == null )
		{
		    err = "Can not convert response.";
		    again( err );
		    return;
		}
	    }

	    limit = bin.length - offset;
	    if ( dsq.length < limit )
		limit = dsq.length;
	    for ( int i = 0; i < limit; i++ )
	    {
		if ( dsq[i] != bin[offset + i] )
		{
		    putRtt();
		    err = "The response does not match.";
		    again( err );
		    return;
		}
	    }

	    offset += limit;
	    if ( offset == bin.length )
	    {
		putRtt();
		owner.record( 1, "-AMNET-DETECT", "The detection to " +
			      name + " is passed." );

		if ( cb != null )
		{
		    description = "OK";
		    finish( true, false );
		}

		// Set before stop() so that outGrp() sees success if this link closes the round.
		practicable = true;
		stop();
	    }
	}


	/**
	 * Clears this link's slot. If every other slot is empty and the array is still the current
	 * round, it ends the round. Links of a superseded round leave without a verdict, and nulling
	 * group makes repeated calls do nothing.
	 */
	private void outGrp()
	{
	    boolean	flag;

	    if ( group != null )
	    {
		flag = true;
		for ( int i = 0; i < group.length; i++ )
		{
		    if ( group[i] == this )
			group[i] = null;
		    else if ( group[i] != null )
			flag = false;
		}
		if ( flag && ( group == detection ) )
		{
		    detection = null;
		    if ( cb != null )
			finish( practicable, true );
		    if ( practicable )
			owner.record( 1, "-AMNET-DETECT",
				      "The network should be OK." );
		    else
		    {
			owner.record( 2, "-AMNET-DETECT",
				      "The network may not be available." );
			owner.clog();
		    }
		}
		group = null;
	    }
	}


	private void putRtt()
	{
	    long	moment;

	    moment = Client.timestamp();
	    tmRtt += ( moment - mark );
	    mark = moment;
	}


	/**
	 * With raw set it sends the round summary; otherwise it builds a semicolon-separated line for
	 * one attempt. For example, a plain TCP link broken before any address notice gives
	 * "-;-;n;[name] The link is broken.;tcp;-;-;-".
	 */
	private void finish( boolean ok, boolean raw )
	{
	    String	res;
	    String	par;

	    if ( raw )
	    {
		cb.report( true, ok, true, null );
		return;
	    }

	    res = ( valIp == null ) ? "-;" : valIp + ";";
	    par = ( valPort == null ) ? "-;" : valPort + ";";
	    res = res + par + ( ok ? "y;" : "n;" ) + "[" + name + "] ";
	    res = res + ( ( description == null ) ? "-;"
					    : description + ";" );
 	    res = res + ( ( detect.protocol == 1 ) ? "ssl;" : "tcp;" );
	    res = res + ( ( tmTcp < 0 ) ? "-;"
					: ( AmnetUtil.nsToMs( tmTcp ) + ";" ) );
	    res = res + ( ( tmSsl < 0 ) ? "-;"
					: ( AmnetUtil.nsToMs( tmSsl ) + ";" ) );
	    res = res + ( ( tmRtt < 0 ) ? "-"
					: String.valueOf( AmnetUtil.nsToMs( tmRtt ) ) );

	    cb.report( true, ok, false, res );
	}

    }



    /**
     * Binds a timer to its link; a timeout is posted as a TimeOutEvent carrying the timer's id,
     * and errMem and errSys come from the base class.
     */
    private class Timer extends AmnetObj.Timer
    {

	private Link	connection;

	public Timer( Link lnk )
	{
	    super( "detection" );
	    connection = lnk;
	}

	protected void asyncTimeOut( long id )
	{
	    owner.handler.post( new TimeOutEvent( connection, id ) );
	}

	public boolean begin( long ms )
	{
	    return doBegin( ms );
	}

	public boolean end()
	{
	    return doEnd();
	}

	public boolean errorMem()
	{
	    return errMem;
	}

	public boolean errorSys()
	{
	    return errSys;
	}
    }



    /**
     * Runs exe() only for the link's current connection and the current round; an event for a link
     * from a replaced round stops that link instead.
     */
    private abstract class NoticeEvent extends Event implements Runnable
    {

	public NoticeEvent( Link lnk, long id )
	{
	    super( lnk, id );
	}

	public void run()
	{
	    Link	lnk;

	    lnk = whose();
	    if ( identification() == lnk.identification() )
	    {
		if ( ( lnk.getGroup() != null ) && ( lnk.getGroup() == detection ) )
		    exe();
		else
		    lnk.stop();
	    }
	}

	protected abstract void exe();
    }



    private class NoticeAddrEvent extends NoticeEvent
    {

	private String	valIp;
	private String	valPort;

	public NoticeAddrEvent( Link lnk, long ipid, String ip, String port )
	{
	    super( lnk, ipid );
	    valIp	= ip;
	    valPort	= port;
	}

	protected void exe()
	{
	    whose().putServer( valIp, valPort );
	}
    }



    private class NoticeLinkedEvent extends NoticeEvent
    {

	public NoticeLinkedEvent( Link lnk, long id )
	{
	    super( lnk, id );
	}

	/**
	 * A direct link records TCP time and moves to the handshake or the request. A proxy link sends
	 * an HTTP CONNECT for the server, and the proxy's reply is handled by check().
	 */
	protected void exe()
	{
	    Link			link;
	    Configuration.Address	addr;
	    String			ipport;
	    byte[]			bin;
	    int				res;
	    String			err;

	    link = whose();
	    if ( link.getProxy() == null )
	    {
		link.putTcp();
		link.execute( false );
	    }
	    else
	    {
		addr	= link.getServer();
		ipport	= addr.ip + ":" + addr.port;
		bin = AmnetUtil.convert( "CONNECT " + ipport + " HTTP/1.1\r\n" +
			"Host: " + ipport + "\r\n" +
			"Proxy-Connection: keep-alive\r\n" +
			"Connection: keep-alive\r\n" +
			"Content-Length: 0\r\n" +
			"\r\n" );
		if ( bin == null )
		{
		    err = "Can not convert requisition.";
		    link.again( err );
		    return;
		}
		res = link.send( bin );
		err = "Can not send requisition.";
		link.judge( res, err );
	    }
	}
    }



    private class NoticeBrokenEvent extends NoticeEvent
    {

	public NoticeBrokenEvent( Link lnk, long id )
	{
	    super( lnk, id );
	}

	/**
	 * A broken link counts as a failed attempt and may be retried.
	 */
	protected void exe()
	{
	    whose().again( "The link is broken." );
	}
    }



    private class NoticeDataEvent extends NoticeEvent
    {

	private byte[]	data;

	public NoticeDataEvent( Link lnk, long id, byte[] dat )
	{
	    super( lnk, id );
	    data = dat;
	}

	protected void exe()
	{
	    whose().check( data );
	}
    }



    private class NoticeHandshakedEvent extends NoticeEvent
    {

	public NoticeHandshakedEvent( Link lnk, long id )
	{
	    super( lnk, id );
	}

	/**
	 * Records the SSL time, then sends the request.
	 */
	protected void exe()
	{
	    Link	link;

	    link = whose();
	    link.putSsl();
	    link.execute( true );
	}
    }



    private class NoticeShutdownEvent extends NoticeEvent
    {

	public NoticeShutdownEvent( Link lnk, long id )
	{
	    super( lnk, id );
	}

	protected void exe()
	{
	    whose().again( "The SSL is shutdown." );
	}
    }



    private class ErrEvent extends Event implements Runnable
    {

	private String	text;

	public ErrEvent( Link lnk, long id, String err )
	{
	    super( lnk, id );
	    text = err;
	}

	/**
	 * An error on the current connection in the current round retries; one from a replaced round
	 * just stops the link.
	 */
	public void run()
	{
	    Link	lnk;

	    lnk = whose();
	    if ( identification() == lnk.identification() )
	    {
		if ( ( lnk.getGroup() != null ) && ( lnk.getGroup() == detection ) )
		    lnk.again( text );
		else
		    lnk.stop();
	    }
	}
    }



    private class ErrNoEvent extends ErrEvent
    {

	public ErrNoEvent( Link lnk, long id, int errno, String err )
	{
	    // Puts the error number before the text, e.g. 111 and "refused" give "111 - refused".
	    super( lnk, id, errno + " - " + err );
	}
    }



    private class TimeOutEvent extends Event implements Runnable
    {

	public TimeOutEvent( Link lnk, long id )
	{
	    super( lnk, id );
	}

	/**
	 * No connection-id check here: over() compares the id against the link's timer instead.
	 */
	public void run()
	{
	    whose().over( identification() );
	}
    }



    /**
     * Pairs a link with the id of the connection or timer that raised the event.
     */
    private static class Event extends AmnetObj.Event
    {

	private Link	connection;

	public Event( Link lnk, long id )
	{
	    super( id );
	    connection = lnk;
	}

	public final Link whose()
	{
	    return connection;
	}
    }

}
