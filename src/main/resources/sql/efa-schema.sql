-- EFA test data and execution results on PostgreSQL. Names are unquoted, like the SQL in the code.
create table CasoTeste (ID_Caso int primary key);
create table ModeloDados (ID_Modelo int primary key);
create table Passo (ID_Passo int primary key, Texto_ER_Passo text);
-- Dados_de_Entrada: the execution's input data, one JSON object {"name": "value", ...}.
create table Dados (ID_Dados int primary key, Dados_de_Entrada text);
create table Execucao (
	ID_Execucao int primary key,
	ID_Dados int references Dados,
	Resultado_Esperado text,
	Resultado_Encontrado text,
	Status_Execucao text,
	Tempo_Execucao text,
	Output text,
	Dt_Execucao date
);
