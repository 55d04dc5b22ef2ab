-- Stand-in for the product's server: schema of its H2 database (Oracle mode).
-- Run by ServertranManager at every start; every statement is idempotent.

-- Server actions (tp:登记新的服务器动作, tp:查询所有服务器动作)
create table if not exists t_tp_action (
	actionname varchar2(100) primary key,
	actiondesc varchar2(400),
	classname varchar2(400)
);
comment on table t_tp_action is '服务器动作';

-- Action triggers (tp:保存服务器动作触发表, tp:查询所有服务器动作触发表)
create table if not exists t_tp_actiontrigger (
	seqid number(18) primary key,
	servercommand varchar2(200),
	tablename varchar2(100),
	eventname varchar2(40),
	actionname varchar2(100),
	execorder number(10),
	actionparams clob
);
create sequence if not exists t_tp_actiontrigger_seq;
comment on table t_tp_actiontrigger is '服务器动作触发表';

-- Server cache definitions; params holds the client's DbcacheSaveclass as JSON
create table if not exists t_tp_dbcache (
	cachename varchar2(100) primary key,
	tablename varchar2(100),
	params clob,
	disaccset number(1) default 1
);
comment on table t_tp_dbcache is '服务器缓存';

-- Online sites (SYS:移除在线站点, Smart:移除登录站点, ping)
create table if not exists t_sys_online_site (
	seqid number(18) primary key,
	clientip varchar2(40),
	logindate date,
	operatorcode varchar2(40),
	operatorname varchar2(100),
	pingdate date,
	accountsetname varchar2(100),
	retailname varchar2(100),
	operatorid number(18),
	accountsetid number(18),
	retailid number(18),
	accgrpid number(18)
);
create sequence if not exists t_sys_online_site_seq;
comment on table t_sys_online_site is '在线站点';
create or replace view t_sys_online_site_v as
	select seqid, clientip, logindate, operatorcode, operatorname, pingdate, accountsetname,
		retailname, operatorid, accountsetid, retailid, accgrpid
	from t_sys_online_site;

-- System options (Smart:查询系统选项); keyword is kept upper case
create table if not exists t_sys_option (
	keyword varchar2(100) not null,
	ddlid varchar2(100) not null,
	ddlname varchar2(200),
	sortno number(10),
	primary key (keyword, ddlid)
);
comment on table t_sys_option is '系统选项';

-- Smart controllers (smart:保存… / smart:删除…, read back with 通用查询)
create table if not exists t_smart_dev (
	devcode varchar2(40),
	devname varchar2(100),
	classname varchar2(400),
	devmemo varchar2(400),
	seqid number(18) primary key
);
create sequence if not exists t_smart_dev_seq;
comment on table t_smart_dev is '专项控制器';

create table if not exists t_smart_controller (
	controlcode varchar2(40),
	controlname varchar2(100),
	classname varchar2(400),
	controlmemo varchar2(400),
	seqid number(18) primary key
);
create sequence if not exists t_smart_controller_seq;
comment on table t_smart_controller is '事件控制器';

create table if not exists t_smart_func (
	funccode varchar2(40),
	funcname varchar2(100),
	classname varchar2(400),
	funcmemo varchar2(400),
	seqid number(18) primary key
);
create sequence if not exists t_smart_func_seq;
comment on table t_smart_func is '函数控制器';

create table if not exists t_smart_service (
	code varchar2(40),
	command varchar2(200),
	classname varchar2(400),
	memo varchar2(400),
	seqid number(18) primary key
);
create sequence if not exists t_smart_service_seq;
comment on table t_smart_service is '命令服务处理';

-- Report operations (SelectReportHov)
create table if not exists np_op (
	opid number(18) primary key,
	opcode varchar2(40),
	opname varchar2(100),
	classname varchar2(100)
);
create sequence if not exists np_op_seq;
comment on table np_op is '操作';

-- Data dictionary over the database's own catalogue, so every table can be designed on.
-- Titles come from table and column comments; the key column fed by <table>_seq has it as sequence.
create or replace view sys_table_cn as
	select cast(t.table_name as varchar_ignorecase) tablename,
		coalesce(nullif(t.remarks, ''), lower(t.table_name)) cnname,
		case when t.table_type = 'VIEW' then 'view' else 'table' end kinds,
		t.remarks memo
	from information_schema.tables t
	where t.table_schema = current_schema;

create or replace view sys_pk as
	select cast(tc.table_name as varchar_ignorecase) tablename,
		listagg(lower(k.column_name), ',') within group (order by k.ordinal_position) cols
	from information_schema.table_constraints tc
	join information_schema.key_column_usage k
		on k.constraint_schema = tc.constraint_schema and k.constraint_name = tc.constraint_name
	where tc.constraint_type = 'PRIMARY KEY' and tc.table_schema = current_schema
	group by tc.table_name;

create or replace view sys_column_cn as
	select cast(c.table_name as varchar_ignorecase) tablename,
		lower(c.column_name) colname,
		coalesce(nullif(c.remarks, ''), lower(c.column_name)) cntitle,
		case when c.data_type in ('NUMERIC', 'DECIMAL', 'DECFLOAT', 'INTEGER', 'BIGINT', 'SMALLINT',
				'TINYINT', 'REAL', 'DOUBLE PRECISION')
			then 'number'
			when c.data_type in ('DATE', 'TIMESTAMP', 'TIMESTAMP WITH TIME ZONE') then 'date'
			else 'varchar' end data_type,
		c.ordinal_position column_id,
		case when t.table_type = 'VIEW' then '0' else '1' end updateable,
		'0' uppercase,
		case when c.is_nullable = 'YES' then '1' else '0' end nullable,
		cast(coalesce(c.numeric_precision, c.character_maximum_length) as varchar) data_size,
		case when c.numeric_scale > 0 then cast(c.numeric_scale as varchar) else '' end data_scale,
		'' numberformat,
		case when c.data_type like 'TIMESTAMP%' and c.datetime_precision > 0 then '1' else '0' end withtime,
		'0' readonly,
		'0' calcsum,
		case when p.cols = lower(c.column_name) and s.sequence_name is not null
			then lower(s.sequence_name) else '' end sequence
	from information_schema.columns c
	join information_schema.tables t
		on t.table_schema = c.table_schema and t.table_name = c.table_name
	left join sys_pk p on p.tablename = c.table_name
	left join information_schema.sequences s
		on s.sequence_schema = c.table_schema and s.sequence_name = c.table_name || '_SEQ'
	where c.table_schema = current_schema;

-- The built-in cache the designer's table list searches (tp.系统表定义列表)
insert into t_tp_dbcache (cachename, tablename, params, disaccset)
	select '系统表定义', 'sys_table_cn',
		'{"cachename":"系统表定义","tablename":"sys_table_cn","cols":['
		|| '{"colname":"tablename","coltype":"varchar","title":"表名"},'
		|| '{"colname":"cnname","coltype":"varchar","title":"中文名"},'
		|| '{"colname":"kinds","coltype":"varchar","title":"类型"},'
		|| '{"colname":"memo","coltype":"varchar","title":"备注"}],'
		|| '"searchablecols":{"tablename":"tablename","cnname":"cnname"},'
		|| '"chinesecols":{"cnname":"cnname"},"disaccset":"0"}', 0
	from dual
	where not exists (select 1 from t_tp_dbcache where cachename = '系统表定义');
