-- The database the app ships in its assets (src/main/assets/databases/parmis), opened by
-- SQLiteAssetHelper through Model/DatabaseBussines. build/make-db.py builds the binary from this
-- text. It holds the tables that no code creates, with the columns the queries and inserts of the
-- tree use, and the rows the code reads by fixed id or title. The other tables (Tag, Task, Budget,
-- Pattern, smsTable, FiscalYear, country, currency, person, Installment, ...) are created by
-- repairDataBase and the gateways' create() on start. Column names keep the case the code reads
-- them with: Cursor.getColumnIndex matches a name exactly.
PRAGMA user_version = 13;

CREATE TABLE Accounts (Ac_id INTEGER PRIMARY KEY, Ac_title TEXT, Ac_title_en TEXT DEFAULT '',
  Ac_title_ar TEXT DEFAULT '', Ac_info TEXT DEFAULT '', Ac_balance REAL DEFAULT 0,
  Ac_parent_id INTEGER DEFAULT 0, Ac_isLeaf INTEGER DEFAULT 1, Ac_enable INTEGER DEFAULT 1,
  Ac_isSystematic INTEGER DEFAULT 0, Ac_isMember INTEGER DEFAULT 0, Ac_payable INTEGER DEFAULT 1,
  Ac_recivable INTEGER DEFAULT 1, Ac_bank_ac_id INTEGER DEFAULT 0, Ac_Fiscal_id INTEGER DEFAULT 1,
  Ac_fav TEXT DEFAULT '0', ac_icon TEXT DEFAULT 'defaultpic', Ac_pin INTEGER NOT NULL DEFAULT 0);

CREATE TABLE Activity (Act_id INTEGER PRIMARY KEY, Act_amount REAL DEFAULT 0, Act_date TEXT,
  Act_time TEXT, Act_info TEXT DEFAULT '', Act_iscash INTEGER DEFAULT 0,
  Act_isCheq_passed INTEGER DEFAULT 0, Act_accPay_id INTEGER DEFAULT 0,
  Act_accRecive_id INTEGER DEFAULT 0, Act_pay_Root_id INTEGER DEFAULT 0,
  Act_pay_Subacc_id INTEGER DEFAULT 0, Act_rec_Root_id INTEGER DEFAULT 0,
  Act_rec_Subacc_id INTEGER DEFAULT 0, Act_ser INTEGER DEFAULT 0, Act_set INTEGER DEFAULT 0,
  Act_cheq_id INTEGER DEFAULT 0, Act_accMember_id INTEGER DEFAULT 0,
  Act_memberName TEXT DEFAULT '', Act_bankName TEXT DEFAULT '', Act_latitude TEXT,
  Act_longitude TEXT, Act_Fiscal_id INTEGER DEFAULT 1, Act_attribute INTEGER DEFAULT 0,
  Act_multiId INTEGER DEFAULT 0, Act_multiType INTEGER DEFAULT 0, PayPath TEXT DEFAULT '',
  RecivePath TEXT DEFAULT '');

CREATE TABLE Bank (id INTEGER PRIMARY KEY, Bank_name TEXT, systematic INTEGER DEFAULT 1,
  imageName TEXT DEFAULT '');

CREATE TABLE BankAccounts (BAc_id INTEGER PRIMARY KEY, BAc_ac_id INTEGER, BAc_bank_id INTEGER,
  BAc_account_cod TEXT, BAc_cart_number TEXT, BAc_sheba TEXT, BAc_branch_name TEXT,
  BAc_info TEXT, BAc_isenable INTEGER DEFAULT 1, read_sms INTEGER DEFAULT 1);

CREATE TABLE cheq (Ch_id INTEGER PRIMARY KEY, Ch_serial TEXT, Ch_date TEXT, Ch_amount REAL,
  Ch_set INTEGER DEFAULT 0, Ch_Act INTEGER DEFAULT 0, Ch_acc_id_received INTEGER DEFAULT 0,
  Ch_activity_id INTEGER DEFAULT 0, Ch_bankAccount_id INTEGER DEFAULT 0);

CREATE TABLE CheqReminder (ChR_id INTEGER PRIMARY KEY, ChR_uniqID INTEGER, ChR_date TEXT,
  ChR_transactionID INTEGER);

CREATE TABLE Users (Usr_id INTEGER PRIMARY KEY, Usr_temp1 TEXT, Usr_temp2 TEXT,
  Usr_password TEXT, Usr_number TEXT, Usr_email TEXT, Usr_name TEXT, Usr_family TEXT DEFAULT '',
  Usr_memberId INTEGER, Usr_consumerId INTEGER DEFAULT 0, usr_country TEXT DEFAULT '',
  usr_code TEXT DEFAULT '');

CREATE TABLE Ticket (tk_id INTEGER PRIMARY KEY, tk_notify INTEGER, tk_time TEXT, tk_date TEXT,
  tk_system_name TEXT, tk_title TEXT, tk_info TEXT, tk_partition_name TEXT, tk_priority TEXT,
  tk_parent_id TEXT, tk_ticket_id TEXT, tk_state INTEGER, tk_answer INTEGER,
  language TEXT DEFAULT 'fa');

CREATE TABLE appmessageimage (image_id TEXT PRIMARY KEY, notification_id TEXT, remark TEXT,
  image_path TEXT, image_link TEXT, button_text TEXT, title TEXT);

-- DBContext reads the account id from the third column of a person's rows; nothing writes it.
CREATE TABLE PERSON_ACCOUNT_REL (PERSON_ACCOUNT_REL_ID INTEGER, PERSON_ID INTEGER, ACCOUNT_ID INTEGER);

CREATE TABLE goods_category (id INTEGER PRIMARY KEY, title TEXT, icon TEXT, enable INTEGER DEFAULT 1);
CREATE TABLE counting_unit (id INTEGER PRIMARY KEY, title TEXT, num_digit_fp INTEGER DEFAULT 0,
  enable INTEGER DEFAULT 1);
CREATE TABLE warehouse (id INTEGER PRIMARY KEY, title TEXT, is_default INTEGER DEFAULT 0,
  enable INTEGER DEFAULT 1);
CREATE TABLE goods (id INTEGER PRIMARY KEY, title TEXT, id_goods_cat INTEGER,
  id_counting_unit INTEGER, opening_price REAL DEFAULT 0, info TEXT, enable INTEGER DEFAULT 1);
CREATE TABLE assets_activity (id INTEGER PRIMARY KEY, id_activity INTEGER DEFAULT 0,
  assets_act_type INTEGER, assets_act_date TEXT, assets_act_time TEXT, assets_act_serial INTEGER,
  assets_act_amount REAL DEFAULT 0, asset_act_additions REAL DEFAULT 0,
  asset_act_deductions REAL DEFAULT 0, asset_act_fiscal_id INTEGER, assets_activity_info TEXT);
CREATE TABLE assets_activity_items (id INTEGER PRIMARY KEY, id_assets_activity INTEGER,
  id_goods INTEGER, id_warehouse INTEGER, item_count REAL DEFAULT 0, price REAL DEFAULT 0,
  amount REAL DEFAULT 0, total_amount REAL DEFAULT 0, item_additions REAL DEFAULT 0,
  item_deductions REAL DEFAULT 0, fifo_cost REAL DEFAULT 0, weighted_cost REAL DEFAULT 0,
  num_digit_fp INTEGER DEFAULT 0, assets_act_type INTEGER, assets_act_date TEXT,
  assets_act_time TEXT, asset_act_fiscal_id INTEGER, item_inventory_count REAL DEFAULT 0,
  item_inventory_price REAL DEFAULT 0);

-- The root accounts. The code reads 1 (costs), 2 (incomes), 3 (cash funds), 4 (banks),
-- 7 (receivables: 'اسناد دریافتنی' goes under it) and 8 (payables: 'چک ها و اسناد پرداختنی')
-- by id (6 creditors and 9 family members, the parent AddMembers gives; the account tree's
-- manage list needs ten roots besides capital), and finds 'سرمایه' (capital) at 162 with 'سود و زیان'
-- (profit and loss) under it. The goods screens find 'حساب مدیریت دارایی' (asset management)
-- among the roots by its title.
INSERT INTO Accounts (Ac_id, Ac_title, Ac_title_en, Ac_title_ar, Ac_parent_id, Ac_isLeaf, Ac_isSystematic, Ac_payable, Ac_recivable) VALUES
  (1, 'هزینه ها', 'Costs', 'المصاريف', 0, 0, 1, 1, 0),
  (2, 'درآمدها', 'Incomes', 'الإيرادات', 0, 0, 1, 0, 1),
  (3, 'صندوق', 'Cash funds', 'الصندوق', 0, 0, 1, 1, 1),
  (4, 'بانک ها', 'Banks', 'البنوك', 0, 0, 1, 1, 1),
  (5, 'اشخاص', 'Persons', 'الأشخاص', 0, 0, 1, 1, 1),
  (7, 'طلب ها', 'Receivables', 'المستحقات', 0, 0, 1, 1, 1),
  (8, 'بدهی ها', 'Payables', 'الديون', 0, 0, 1, 1, 1),
  (6, 'بستانکاران', 'Creditors', 'الدائنون', 0, 0, 1, 1, 1),
  (9, 'اعضای خانواده', 'Family members', 'أفراد الأسرة', 0, 0, 1, 1, 1),
  (11, 'چک ها و اسناد پرداختنی', 'Cheques and notes payable', 'الشيكات والسندات المستحقة الدفع', 8, 1, 1, 1, 1),
  (162, 'سرمایه', 'Capital', 'رأس المال', 0, 0, 1, 1, 1),
  (163, 'سود و زیان', 'Profit and loss', 'الأرباح والخسائر', 162, 1, 1, 1, 1),
  (164, 'حساب مدیریت دارایی', 'Asset management', 'إدارة الأصول', 0, 1, 1, 1, 1);

-- The banks whose images setImageNameToBanks sets by name.
INSERT INTO Bank (Bank_name) VALUES ('مسکن'), ('دی'), ('ملی'), ('ملت'), ('پاسارگاد'),
  ('پارسیان'), ('شهر'), ('آینده'), ('سامان'), ('تجارت'), ('صادرات'), ('سپه'), ('اقتصاد نوین'),
  ('انصار'), ('سینا'), ('کشاورزی'), ('مهر');

INSERT INTO warehouse (title, is_default, enable) VALUES ('انبار اصلی', 1, 1);
INSERT INTO counting_unit (title, num_digit_fp, enable) VALUES ('عدد', 0, 1);
